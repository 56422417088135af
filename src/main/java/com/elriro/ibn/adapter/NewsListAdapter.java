/*
 * Binds a list of TipNews items to RecyclerView rows, each row showing a title, source, publish
 * time and thumbnail. onCreateViewHolder inflates the row layout and ItemViewHolder caches its
 * child views. onBindViewHolder then fills them in for each position. A tap passes the row's item
 * to the fragment listener. The tap also records the position in clickedPositions, which every
 * later bind reads to draw visited titles in the secondary color.
 */
package com.elriro.ibn.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elriro.ibn.NLF.OnListFragmentInteractionListener;
import com.elriro.ibn.R;
import com.elriro.ibn.model.TipNews;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TipNews} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ItemViewHolder> {

    /**
     * Backing list, used as given without copying. It must not be null, because getItemCount reads
     * its size.
     */
    private final List<TipNews> items;
    private final OnListFragmentInteractionListener listener;
    /**
     * Adapter positions the user has tapped, each kept once. Entries are positions, not items, so
     * a tapped mark stays with its index if the list changes.
     */
    private List<Integer> clickedPositions;

    public NewsListAdapter(List<TipNews> tipNewses, OnListFragmentInteractionListener listener) {
        items = tipNewses;
        this.listener = listener;
        clickedPositions = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.s_ibn_frag_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final TipNews news = items.get(position);
        if (news != null) {
            if (holder != null && holder.itemView != null) {
                holder.item = news;
                // Uses the description as the row text when the title is null or empty.
                if (!TextUtils.isEmpty(news.getTitle())) {
                    holder.titleView.setText(news.getTitle());
                } else {
                    holder.titleView.setText(news.getDescription());
                }

                // Both colors are set explicitly because holders are recycled. Without the else
                // branch, a reused row could keep a previous row's secondary color.
                if (null != clickedPositions && clickedPositions.contains(position)) {
                    holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.s_ibn_text_secondary));
                } else {
                    holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.s_ibn_text_primary));
                }

                holder.sourceView.setText(news.getDomain());
                // The like view is hidden on every row.
                holder.likeView.setVisibility(View.GONE);
                holder.publishTimeView.setText(news.getPublishDate());

                // RGB_565 decodes at two bytes per pixel instead of four, which halves thumbnail
                // memory in the list.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.s_ibn_placeholder)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop();
                if (!TextUtils.isEmpty(news.getThumbnailUrl())) {
                    Glide.with(holder.itemView).load(news.getThumbnailUrl()).apply(options).into(holder.thumbnailView);
                } else {
                    // a recycled holder drops the previous item's thumbnail
                    Glide.with(holder.itemView).clear(holder.thumbnailView);
                    holder.thumbnailView.setImageResource(R.drawable.s_ibn_placeholder);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notifies through holder.item, which was set during this bind, so the
                        // listener gets the item currently shown in the row.
                        if (listener != null) {
                            listener.onListFragmentInteraction(holder.item);
                        }

                        // The contains check keeps each position in the list only once, however
                        // often the row is tapped.
                        if (null != clickedPositions && !clickedPositions.contains(holder.getAdapterPosition())) {
                            clickedPositions.add(holder.getAdapterPosition());
                        }

                        // Recolors the title right away, because the list is not rebound after a
                        // tap.
                        holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.s_ibn_text_secondary));
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Own field holding the same view that the superclass keeps in its itemView.
         */
        public final View itemView;
        public final TextView titleView;
        public final ImageView thumbnailView;
        public final TextView sourceView;
        public final TextView likeView;
        public final TextView publishTimeView;
        /**
         * Set on each bind and read by the click listener.
         */
        public TipNews item;

        public ItemViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.content);
            thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
            sourceView = (TextView) view.findViewById(R.id.from);
            likeView = (TextView) view.findViewById(R.id.like);
            publishTimeView = (TextView) view.findViewById(R.id.publishAt);
        }
    }
}
