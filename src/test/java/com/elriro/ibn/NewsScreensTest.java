/*
 * Exercises the news screens NTA, NLA and NBA through Robolectric, with news fetched from the
 * server NewsFeedTest starts. Before each test the news tips are started and the news fetched.
 * showTip sends the unlock broadcast and builds the tip activity from the intent the tips started.
 * The tests follow an item from the tip to the list or the browser, then ask NewsManager which
 * item is next unshown, so the screens and the manager share that shown state.
 */
package com.elriro.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravotix.news.NewsFeedTest;
import com.bravotix.news.NewsManager;
import com.elriro.ads.crypto.FSA;
import com.elriro.ibn.adapter.NewsListAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.TimeUnit;

/**
 * The news screens from the app's start, fed by the news server stand-in as in NewsFeedTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    /**
     * Set per test because Robolectric makes a new Application for each test.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is shared by the whole class; fetchNews reads from it before every test.
        NewsFeedTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        NewsFeedTest.stopServer();
    }

    @Before
    public void fetchNews() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new NewsFeedTest().startNewsTips();
        NewsFeedTest.fetchNews();
    }

    /** The user is back (the device unlocked): the news tips show the tip screen. */
    private ActivityController<NTA> showTip() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Idling delivers the broadcast on the main looper; only then has the tip screen's start
        // been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(NTA.class.getName(), tip.getComponent().getClassName());
        // The tip screen is built from the recorded intent so it gets whatever extras the tips put
        // on it.
        return Robolectric.buildActivity(NTA.class, tip).setup();
    }

    private Intent nextStarted(Class<?> activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // starts in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theTipShowsAnUnshownItemWithItsAdLeadsToTheListAndIsNotShownAgain() {
        ActivityController<NTA> tip = showTip();
        NTA screen = tip.get();
        // The tip shows the first fetched item's description and source host.
        assertEquals("D1", ((TextView) screen.findViewById(R.id.description)).getText().toString());
        assertEquals("example.com", ((TextView) screen.findViewById(R.id.from)).getText().toString());
        assertTrue(((ViewGroup) screen.findViewById(R.id.ad_container)).getChildCount() > 0);
        // The tip screen ignores back: it stays unfinished.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // Read more opens the list and closes the tip.
        screen.findViewById(R.id.readmore).performClick();
        nextStarted(NLA.class);
        assertTrue(screen.isFinishing());
        // Once the tip is paused and stopped, n2 is next unshown. Asking twice returns n2 both
        // times, so nextUnshownNews itself marks nothing shown.
        tip.pause().stop();
        assertEquals("n2", NewsManager.getInstance().nextUnshownNews().getId());
        assertEquals("n2", NewsManager.getInstance().nextUnshownNews().getId());
    }

    @Test
    public void theListShowsTheItemsOpensOneInTheBrowserAndGreysItAndCloses() {
        NLA list = Robolectric.buildActivity(NLA.class).setup().get();
        RecyclerView items = (RecyclerView) list.findViewById(R.id.news_list);
        // A RecyclerView that has never been measured and laid out has no child views, so
        // getChildAt would return null without these two calls; 1080 by 1920 leaves room for both
        // items.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        assertEquals(2, items.getAdapter().getItemCount());
        View first = items.getChildAt(0);
        TextView title = (TextView) first.findViewById(R.id.content);
        // The first row is the item titled Newer, so the list puts the newer item first.
        assertEquals("Newer", title.getText().toString());

        first.performClick();
        Intent browser = nextStarted(NBA.class);
        assertEquals("http://example.com/1", browser.getStringExtra(NBA.EXTRA_URL));
        // Opening an item greys its title to the secondary text colour at once, without a rebind.
        assertEquals(list.getResources().getColor(R.color.s_ibn_text_secondary), title.getCurrentTextColor());

        // a holder that showed another item's thumbnail is bound to an item with none
        NewsListAdapter.ItemViewHolder holder = (NewsListAdapter.ItemViewHolder) items.getChildViewHolder(items.getChildAt(1));
        // The red drawable plays a thumbnail left from an earlier item; binding position 1, an
        // item without a thumbnail, must reset it to the placeholder.
        holder.thumbnailView.setImageDrawable(new ColorDrawable(Color.RED));
        items.getAdapter().bindViewHolder(holder, 1);
        assertEquals(R.drawable.s_ibn_placeholder, shadowOf(holder.thumbnailView.getDrawable()).getCreatedFromResId());

        // The toolbar's close item finishes the list.
        list.onMenuItemClick(new RoboMenuItem(R.id.ibn_toolbar_close));
        assertTrue(list.isFinishing());
    }

    @Test
    public void theBrowserLoadsTheArticleUnderItsAdOverlayAndGoesBackToTheList() {
        // The tip's open button goes straight to the browser with the item's URL.
        showTip().get().findViewById(R.id.open).performClick();
        ActivityController<NBA> controller = Robolectric.buildActivity(NBA.class, nextStarted(NBA.class)).setup();
        NBA browser = controller.get();
        WebView page = (WebView) browser.findViewById(R.id.webview);
        assertEquals("http://example.com/1", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.ad_container_layout).getVisibility());
        assertTrue(((ViewGroup) browser.findViewById(R.id.ad_container)).getChildCount() > 0);
        TextView action = (TextView) browser.findViewById(R.id.loading_action);
        // Until the page has loaded, the overlay's action shows the wait text.
        assertEquals(browser.getString(R.string.s_ibn_wait), action.getText().toString());

        // The chrome client callbacks are driven by hand because Robolectric's WebView loads no
        // pages; progress 100 counts as loaded and switches the action text.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Article");
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals("Article", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(browser.getString(R.string.s_ibn_view_site), action.getText().toString());
        action.performClick();
        // The overlay hides after a delay, so the test clock is moved a second before checking
        // that it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, browser.findViewById(R.id.ad_container_layout).getVisibility());

        browser.onBackPressed();
        // Back from the browser opens the list rather than only closing.
        Intent list = nextStarted(NLA.class);
        controller.pause().stop();
        // After the browser stops, n2 is next unshown, so reading an item in the browser marks it
        // shown just as the tip does.
        assertEquals("n2", NewsManager.getInstance().nextUnshownNews().getId());
        Robolectric.buildActivity(NLA.class, list).setup();
        // Setting up the list from that intent starts the FSA interstitial.
        nextStarted(FSA.class);
    }
}
