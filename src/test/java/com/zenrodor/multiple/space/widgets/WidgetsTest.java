/*
 * Robolectric checks of the app's custom views and adapters: card placement and the opening
 * animation of CardStackLayout, view reuse in BaseAdapterPlus, the full-span header and footer
 * rows HeaderFooterAdapter adds in grid and staggered layouts, and PercentLinearLayout sizing a
 * child by percent. Views are built in code on a blank Activity and measured by hand at fixed
 * pixel sizes, so each expected width and position follows from those numbers.
 */
package com.zenrodor.multiple.space.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrodor.multiple.space.R;
import com.zenrodor.multiple.space.abs.adapter.HeaderFooterAdapter;
import com.zenrodor.multiple.space.abs.percent.PercentLinearLayout;
import com.zenrodor.multiple.space.abs.ui.BaseAdapterPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Three-card adapter whose cards are empty FrameLayouts; click and touch do nothing, so only
     * placement is under test.
     */
    private static class Cards extends CardStackAdapter {
        private final Activity activity;

        Cards(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override public int getItemCount() { return 3; }
        @Override public View getView(int position, ViewGroup container) { return new FrameLayout(activity); }
        @Override public void onClick(View v) { }
        @Override public boolean onTouch(View v, android.view.MotionEvent event) { return false; }
    }

    @Test
    public void cardStackPlacesCardsAndPlaysTheInitAnimation() {
        CardStackLayout stack = new CardStackLayout(activity);
        float gap = stack.getCardGap();
        stack.setAdapter(new Cards(activity));
        assertEquals(3, stack.getChildCount());
        // Card i rests at y = i * gap, so index 2 sits two gaps down, and it carries its adapter
        // position in the internal tag.
        assertEquals(2 * gap, stack.getChildAt(2).getY(), 0.01f);
        assertEquals(2, stack.getChildAt(2).getTag(R.id.cardstack_internal_position_tag));

        CardStackLayout animated = new CardStackLayout(activity);
        // With the animation on, the stack is attached as content before the adapter is set; card
        // 0 starts lower than 2 * gap, and after one second of main-looper time card 1 has reached
        // its resting y of one gap.
        animated.setShowInitAnimation(true);
        activity.setContentView(animated);
        animated.setAdapter(new Cards(activity));
        assertTrue(animated.getChildAt(0).getY() > 2 * gap);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(gap, animated.getChildAt(1).getY(), 0.01f);
    }

    @Test
    public void baseAdapterPlusRecyclesItsViews() {
        BaseAdapterPlus<String> adapter = new BaseAdapterPlus<String>(activity) {
            @Override protected void bindView(View view, String item, int position) { ((TextView) view).setText(item); }
            @Override protected View createView(int position, ViewGroup parent) { return new TextView(activity); }
        };
        adapter.replaceItems(Arrays.asList("a", "b"));
        TextView first = (TextView) adapter.getView(0, null, null);
        // Passing the first view back as convertView must return that same object, rebound to item
        // 1, rather than a newly created view.
        assertSame(first, adapter.getView(1, first, null));
        assertEquals("b", first.getText().toString());
        // Position 2 is past the two items, and getItem gives null there rather than throwing.
        assertEquals(null, adapter.getItem(2));
        assertEquals(2, adapter.getCount());
    }

    /**
     * Wraps count rows (3 unless changed), each a TextView reading "item N"; every row reports
     * type 7, so wrapped rows can be told apart from the footer's type -2.
     */
    private static class Plain extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count = 3;
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }
        @Override public int getItemCount() { return count; }
        @Override public int getItemViewType(int position) { return 7; }
    }

    @Test
    public void headerFooterAdapterAddsAFullSpanFooter() {
        Plain plain = new Plain();
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(plain);
        RecyclerView grid = new RecyclerView(activity);
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        grid.setLayoutManager(manager);
        grid.setAdapter(adapter);
        View footer = new View(activity);
        adapter.setFooter(footer);

        // Three items plus the footer give 4; position 2 passes the wrapped type 7 through, while
        // position 3, the footer, gets -2.
        assertEquals(4, adapter.getItemCount());
        assertEquals(7, adapter.getItemViewType(2));
        assertEquals(-2, adapter.getItemViewType(3));
        // The footer spans 3, the grid's full span count, while an ordinary item keeps span 1.
        assertEquals(3, manager.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(0));
        assertSame(footer, adapter.onCreateViewHolder(grid, -2).itemView);
        // The footer was set after the adapter was attached, yet the grid must already see 4 items
        // with a layout pending.
        assertTrue(grid.getAdapter().getItemCount() == 4 && grid.isLayoutRequested());

        RecyclerView staggered = new RecyclerView(activity);
        staggered.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        HeaderFooterAdapter second = new HeaderFooterAdapter(new Plain());
        staggered.setAdapter(second);
        View staggeredFooter = new View(activity);
        second.setFooter(staggeredFooter);
        // In a staggered grid, creating the footer's holder must give the footer full-span
        // StaggeredGridLayoutManager params.
        second.onCreateViewHolder(staggered, -2);
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) staggeredFooter.getLayoutParams()).isFullSpan());
        // Type 7 goes to the wrapped adapter: with no header, position 1 binds as "item 1" on a
        // new view, not the footer.
        RecyclerView.ViewHolder item = second.onCreateViewHolder(staggered, 7);
        second.onBindViewHolder(item, 1);
        assertEquals("item 1", ((TextView) item.itemView).getText().toString());
        assertNotSame(staggeredFooter, item.itemView);
    }

    @Test
    public void headerFooterAdapterShowsAFullWidthHeaderAndInsertedItems() {
        Plain plain = new Plain();
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(plain);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        TextView header = new TextView(activity);
        // With a header, adapter position 0 is the header and wrapped item i moves to position i +
        // 1.
        adapter.setHeader(header);
        activity.setContentView(grid);
        // At 300 px wide with 3 spans, each item gets 100 px and the header, spanning all 3, gets
        // 300.
        layOut(grid);

        assertSame(header, grid.getLayoutManager().findViewByPosition(0));
        assertEquals(300, header.getWidth());
        assertEquals(100, grid.getLayoutManager().findViewByPosition(1).getWidth());
        assertEquals("item 0", ((TextView) grid.getLayoutManager().findViewByPosition(1)).getText().toString());

        // The fourth wrapped item is inserted at wrapped position 3 and shows at adapter position
        // 4, one past it because of the header.
        plain.count++;
        plain.notifyItemInserted(3);
        layOut(grid);
        assertEquals("item 3", ((TextView) grid.getLayoutManager().findViewByPosition(4)).getText().toString());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 600);
    }

    @Test
    public void percentLinearLayoutSizesChildrenByPercent() {
        // layout_width 0dp with layout_widthPercent 25% leaves the width to the percent alone: 25%
        // of the 400 px parent gives 100.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "0dp")
                .addAttribute(android.R.attr.layout_height, "10dp")
                .addAttribute(R.attr.layout_widthPercent, "25%")
                .build();
        PercentLinearLayout layout = new PercentLinearLayout(activity, null);
        View child = new View(activity);
        layout.addView(child, layout.generateLayoutParams(attrs));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 100);
        assertEquals(100, child.getMeasuredWidth());
    }
}
