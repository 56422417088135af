/*
 * Base for ListView and Spinner adapters backed by a list of items of type T. Subclasses supply
 * createView to inflate a row and bindView to fill it. getView and getDropDownView reuse a
 * recycled view when one is passed, create one only when none is, and then bind the item at that
 * position. The list is changed through clear, addItems and replaceItems. None of these notifies
 * observers, so callers need to call notifyDataSetChanged afterwards.
 */
package com.zenrodor.multiple.space.abs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter that offer item operation to base adapter.
 *
 */
public abstract class BaseAdapterPlus<T> extends BaseAdapter implements SpinnerAdapter {

    protected final List<T> items = new ArrayList<T>();
    private LayoutInflater inflater;
    protected Context context;

    public BaseAdapterPlus(Context context) {
        super();
        this.context = context;
        this.inflater =  LayoutInflater.from(context);
    }

    /* use custom inflater */
    protected <VW extends View> VW inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        // Unchecked cast: the caller's target type picks VW, and a mismatch with the inflated root
        // shows up as a ClassCastException at the call site.
        return (VW) inflater.inflate(layoutId, parent, attachToRoot);
    }


    public void clear() {
        items.clear();
    }

    /**
     * A null collection leaves the list empty, because clear runs before addItems ignores the
     * null.
     */
    public void replaceItems(Collection<T> newItem) {
        clear();
        addItems(newItem);
    }

    public void addItems(Collection<T> newItem) {
        if(newItem != null) {
            items.addAll(newItem);
        }
    }


    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final T getItem(int position) {
        // Positions outside 0 to count-1 give null instead of throwing.
        return position < 0 || position >= getCount() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(position, parent);
        bindView(view, getItem(position), position);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same createView and bindView as the closed spinner.
        View view = convertView != null ? convertView : createView(position, parent);
        bindView(view, getItem(position), position);
        return view;
    }


    /**
     * Bind view and items that will bind data to specific view component in sub class
     *
     */
    protected abstract void bindView(View view, T item, int position);

    /**
     * Return created view by using {@link LayoutInflater} and layout-xml
     *
     */
    protected abstract View createView(int position, ViewGroup parent);


    /**
     * a holder to hold item view instance
     *
     */
    public static class BaseHolder {
        protected View view;
        protected Context context;

        public BaseHolder(View view) {
            super();
            this.view = view;
            // The context comes from the view, so a holder can reach resources without the
            // adapter.
            this.context = view.getContext();
        }

        @SuppressWarnings("unchecked")
        protected <T extends View> T findView(int id) {
            return (T) view.findViewById(id);
        }

    }




}
