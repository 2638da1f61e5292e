/*
 * Wraps whatever adapter is set in a HeaderAdapter. It places the registered header views at the
 * first positions and shifts the adapter's own rows after them. On each scroll the view checks
 * several conditions: a listener is set, more is expected, no load is running, the last position
 * is visible, and the list cannot move further down. When all hold, it marks loading and posts
 * onLoadMore. The caller ends each load with notifyLoadMoreSuccessful, which clears the flag and
 * says whether to keep loading.
 */
package com.valrivex.a6ysapp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above the adapter's rows and a load-more call when the end of
 * the list shows.
 */
public class GloriousRecyclerView extends RecyclerView {
    /**
     * Header view types run upward from Integer.MIN_VALUE, one per header index. An inner adapter
     * type inside that range would be mistaken for a header.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter wrapper;
    private AutoLoadMoreListener loadMoreListener;
    /**
     * Starts false, so no load fires until notifyLoadMoreSuccessful(true) is called.
     */
    private boolean hasMore = false;
    /**
     * Set when a load is posted and cleared only by notifyLoadMoreSuccessful, so a caller that
     * never calls it stops all further loads.
     */
    private boolean loading = false;

    public GloriousRecyclerView(Context context) {
        super(context);
    }

    public GloriousRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GloriousRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter leaves wrapper null, and addHeaderView and onScrolled then skip their
        // work.
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        // The wrapper reads this list live, so headers added before setAdapter show as well.
        headers.add(view);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public void setLoadMoreListener(AutoLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Ends the loading state; hasMore says whether reaching the end again loads more.
     */
    public void notifyLoadMoreSuccessful(boolean hasMore) {
        this.hasMore = hasMore;
        this.loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadMoreListener == null || loading || !hasMore || wrapper == null) return;
        // A layout pass of a list that has only header views is no scroll to its end.
        if (dx == 0 && dy == 0 && wrapper.inner.getItemCount() == 0) return;
        LayoutManager lm = getLayoutManager();
        // Only LinearLayoutManager and its subclasses are checked. Example: with 2 headers and 10
        // rows the wrapper has 12 positions, so the load starts when position 11 is visible and
        // the list cannot scroll further down.
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == wrapper.getItemCount() - 1
                && !canScrollVertically(1)) {
            loading = true;
            // Posting runs the listener after the current scroll callback returns, not inside it.
            post(() -> loadMoreListener.onLoadMore());
        }
    }

    public interface AutoLoadMoreListener {
        void onLoadMore();
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // Any change in the inner adapter becomes a full refresh, because its positions are
            // shifted here by the header count.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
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

        @Override
        public int getItemViewType(int position) {
            // Example: with 2 headers, position 1 gets HEADER_TYPE + 1, and position 5 gets the
            // inner adapter's type for its row 3.
            return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                // The header view itself becomes the holder's view, so each header sits in one
                // holder at a time. A header without layout params gets full width and wrapped
                // height.
                View view = headers.get(viewType - HEADER_TYPE);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Empty subclass, because RecyclerView.ViewHolder is abstract.
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header holders need no binding. Row positions are shifted back by the header count
            // before the inner adapter binds them.
            if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }
    }
}
