/*
 * Wraps a ListView in ListFrame. The scroll listener decides when to load more, and the data-set
 * observer on the current adapter recomputes the empty state each time that adapter reports a
 * change. loadingMore, inherited from ListFrame, stays true after a trigger until hideMoreLoader,
 * hideLoadMoreText or stopLoading resets it, so one approach to the end calls the listener once.
 */
package com.beltavia.localwire.superlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beltavia.localwire.superrecyclerview.ListFrame;

/**
 * A list with pull-to-refresh, a progress state until its first adapter, an empty state (icon and
 * message, tappable for a retry) that shows while the list has no items, and load-more: when
 * scrolled to within the set number of items of the end, the listener is told once, with a small
 * progress at the bottom, until the loading is marked done. Screens call the same actions under
 * several names; each group below is one action.
 */
public class SuperListview extends ListFrame {

    private final ListView list;

    private OnLoadMoreListener loadMoreListener;
    private ListAdapter adapter;

    /**
     * Follows whichever adapter setAdapter last registered it on.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public SuperListview(Context context) {
        this(context, null);
    }

    public SuperListview(Context context, AttributeSet attrs) {
        this(context, attrs, new ListView(context));
    }

    /**
     * The ListView is made before super so ListFrame can place it inside the refresh layout; it is
     * kept here as list.
     */
    private SuperListview(Context context, AttributeSet attrs, ListView list) {
        super(context, attrs, list);
        this.list = list;

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // e.g. rows 12 to 17 of 20 shown: lastVisible 17, 20 - 1 - 17 = 2 rows below, so
                // this fires when itemsBeforeMore is 2 or more.
                int lastVisible = firstVisibleItem + visibleItemCount - 1;
                if (loadMoreListener != null && !loadingMore && totalItemCount > 0
                        && totalItemCount - 1 - lastVisible <= itemsBeforeMore) {
                    // Set before calling the listener, so scroll callbacks during the load do not
                    // call it again.
                    loadingMore = true;
                    moreProgress.setVisibility(VISIBLE);
                    loadMoreListener.onLoadMore(totalItemCount, itemsBeforeMore, lastVisible);
                }
            }
        });
    }

    @Override
    protected boolean hasNoItems() {
        // A null adapter counts as empty, so clearList shows the empty state.
        return adapter == null || adapter.getCount() == 0;
    }

    // ---- the list

    public ListView getList() {
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so it stops toggling the empty state; this also lets the
        // same adapter be set again, since registering one observer twice throws
        // IllegalStateException.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        list.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // The first adapter ends the initial progress.
        progress.setVisibility(GONE);
        updateEmptyView();
    }

    public void clearList() {
        setAdapter(null);
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }

    // ---- pull to refresh

    public void stopRefresh() {
        swipeLayout.setRefreshing(false);
    }

    public void setColors(int color1, int color2, int color3, int color4) {
        setRefreshingColor(color1, color2, color3, color4);
    }

    // ---- progress and load more

    public void setupMoreListener(OnLoadMoreListener listener, int itemsBeforeMore) {
        this.loadMoreListener = listener;
        this.itemsBeforeMore = itemsBeforeMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, int itemsBeforeMore) {
        setupMoreListener(listener, itemsBeforeMore);
    }

    public void hideMoreLoader() {
        setLoadingMore(false);
    }

    public void hideLoadMoreText() {
        setLoadingMore(false);
    }

    /**
     * Ends every loading state: first load, load-more and refresh.
     */
    public void stopLoading() {
        // Clearing loadingMore also hides moreProgress, so the next scroll near the end can
        // trigger again.
        setLoadingMore(false);
        progress.setVisibility(GONE);
        swipeLayout.setRefreshing(false);
    }

    // ---- empty state

    public void setStatusMessage(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    public void showEmptyView() {
        // Unlike updateEmptyView, shows the empty state even when the list has items.
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * Shows the empty state while the list has no items.
     */
    public void updateEmptyView() {
        updateEmpty();
    }

    public void hideMessage() {
        hideEmptyView();
    }

    public void hideCustomView() {
        hideEmptyView();
    }

    public void showContent() {
        // Leaves the empty state as it is.
        progress.setVisibility(GONE);
        swipeLayout.setVisibility(VISIBLE);
    }
}
