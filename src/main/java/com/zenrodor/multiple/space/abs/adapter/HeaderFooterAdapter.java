/*
 * Wraps another RecyclerView adapter and adds an optional full-width header view at position 0 and
 * an optional footer view at the last position. Positions between them are shifted down by one
 * when a header is set and passed to the base class, so the wrapped adapter works with its own
 * indices. The layout manager is captured when the adapter is attached. For a grid it is given a
 * span lookup. For a staggered grid, the header and footer views get full-span layout params when
 * their holders are created.
 */
package com.zenrodor.multiple.space.abs.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter extends AdapterWrapper {

    /**
     * View types -1 and -2 are reserved, so the wrapped adapter's own view types must avoid them:
     * onCreateViewHolder maps these two values to the header and footer views.
     */
    private final int VIEW_TYPE_HEADER = -1;   // header
    private final int VIEW_TYPE_FOOTER = -2;   // footer

    private View header;
    private View footer;

    /**
     * Captured in onAttachedToRecyclerView; until then it is null and onCreateViewHolder skips the
     * staggered-grid params.
     */
    private RecyclerView.LayoutManager layoutManager;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void setHeader(View header) {
        this.header = header;
        // Setting the header from null to a view, or back, changes the item count by one, so the
        // list has to be refreshed.
        getWrappedAdapter().notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        this.footer = footer;
        getWrappedAdapter().notifyDataSetChanged();
    }

    /**
     * Makes the header and footer span every column of a GridLayoutManager while other items keep
     * span 1; other layout managers are left alone. Example: span count 3, a header, 4 wrapped
     * items and no footer give position 0 a span of 3 and positions 1 to 4 a span of 1 each.
     */
    private void applyGridSpan(RecyclerView.LayoutManager manager) {
        if (!(manager instanceof GridLayoutManager)) return;

        final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                boolean isHeader = position == 0 && hasHeader();
                // The count is read on each call, so a footer set or cleared later is still
                // reflected.
                boolean isFooter = position == getItemCount() - 1 && hasFooter();

                return isFooter || isHeader ?
                        gridLayoutManager.getSpanCount() : 1;
            }
        });

    }

    private boolean hasHeader() {
        return header != null;
    }

    private boolean hasFooter() {
        return footer != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        layoutManager = recyclerView.getLayoutManager();
        applyGridSpan(layoutManager);
    }

    @Override
    public int getItemCount() {
        // Example: 5 wrapped items with both a header and a footer give 7 positions.
        return super.getItemCount()
                + (hasHeader() ? 1 : 0)
                + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (hasHeader() && position == 0) {
            viewType = VIEW_TYPE_HEADER;
        } else if (hasFooter() && position == getItemCount() - 1) {
            viewType = VIEW_TYPE_FOOTER;
        } else { // 其他的数据
            // Example: a header, a footer and 3 wrapped items give 5 positions; 0 is the header, 4
            // is the footer, and position 2 asks for the wrapped type at index 1.
            int adapterPosition = hasHeader() ? position - 1 : position;
            viewType = super.getItemViewType(adapterPosition);
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == VIEW_TYPE_HEADER) {
            view = header;
        } else if (viewType == VIEW_TYPE_FOOTER) {
            view = footer;
        }

        RecyclerView.ViewHolder holder;
        if (view != null) { // header, footer
            // Staggered grids have no span lookup, so full width is set on the view's own params.
            // The view keeps its width and height when it already has params; otherwise it fills
            // the width and wraps its height.
            if(layoutManager instanceof StaggeredGridLayoutManager){
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams p = null;
                if(lp != null){
                    p = new StaggeredGridLayoutManager.LayoutParams(lp.width, lp.height);
                }else{
                    p = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                p.setFullSpan(true);
                view.setLayoutParams(p);
            }
            // The holder wraps the stored view itself, so nothing is inflated.
            holder = new RecyclerView.ViewHolder(view) {};
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    /**
     * Only wrapped items are bound; header and footer content comes from the views passed to
     * setHeader and setFooter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // header, footer just fill
        if (getItemViewType(position) == VIEW_TYPE_HEADER
                || getItemViewType(position) == VIEW_TYPE_FOOTER) {

        } else {
            // recyclerView and adapter item should be same position by using following action
            int adapterPosition = hasHeader() ? position - 1 : position;
            super.onBindViewHolder(holder, adapterPosition);
        }

    }
}
