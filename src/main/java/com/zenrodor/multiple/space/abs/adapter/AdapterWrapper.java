/*
 * Sits between a RecyclerView and an existing adapter. Every count, view type, holder creation and
 * bind goes to the wrapped adapter. An observer registered in the constructor turns each of the
 * wrapped adapter's change events into a full data set change on this wrapper. The wrapped adapter
 * is fixed at construction.
 */
package com.zenrodor.multiple.space.abs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter that hands each call to the adapter it wraps, and passes the wrapped
 * adapter's data changes on to its own observers.
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter wrappedAdapter;

    public AdapterWrapper(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        // The observer is never unregistered, so the wrapped adapter keeps a reference to this
        // wrapper for as long as it lives.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            // A subclass may shift positions (a header), so a change in a range is passed on as a
            // data set change.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Insertions, removals and moves all become a full refresh. The RecyclerView then
                // rebinds every visible item and plays no item animations.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * The raw wrapped type forces an unchecked call. The holder passed in is one the wrapped
     * adapter created for this view type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }
}
