/*
 * Builds the news list as a RecyclerView fragment that shows NewsManager's news snapshot, read
 * when the view is created, and forwards item interactions to its host activity. The column count
 * travels in the arguments bundle from newInstance to onCreate; one column or fewer gives a
 * vertical list, and more gives a grid. onAttach requires the host to implement
 * OnListFragmentInteractionListener, and onDetach clears the listener. Scrolling pauses and
 * resumes Glide image requests through the host activity.
 */
package com.elriro.ibn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elriro.ibn.adapter.NewsListAdapter;
import com.elriro.ibn.model.TipNews;
import com.bumptech.glide.Glide;
import com.bravotix.news.NewsManager;

public class NLF extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to one column when there are no arguments; when arguments exist but lack the key,
     * getInt returns 0, which also gives a linear list.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;

    public NLF() {
    }

    /**
     * Puts the column count in the arguments bundle rather than a field, because fragment
     * arguments are restored when the system recreates the fragment.
     */
    public static NLF newInstance(int columnCount) {
        NLF fragment = new NLF();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_ibn_frag_list, container, false);

        // The list is set up only when the layout root is a RecyclerView; otherwise the inflated
        // view is returned as it is and shows no items.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // mListener is already set here, because onAttach runs before onCreateView.
            recyclerView.setAdapter(new NewsListAdapter(
                    NewsManager.getInstance().getNewsSnapshot(), mListener));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Activity activity = NLF.this.getActivity();
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: {
                            if (activity != null && !activity.isFinishing()) {
                                // Glide is called only while the host activity exists and is not
                                // finishing. IDLE resumes requests, while DRAGGING and SETTLING
                                // pause them.
                                Glide.with(activity).resumeRequests();
                            }
                            break;
                        }
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_SETTLING: {
                            if (activity != null && !activity.isFinishing()) {
                                Glide.with(activity).pauseRequests();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            });

        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // Fails at attach time with a RuntimeException when the host does not implement the
            // callback, so a wrong host crashes early instead of silently dropping taps.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

    /**
     * Implemented by NLA, which opens the tapped item in NBA.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TipNews item);
    }
}
