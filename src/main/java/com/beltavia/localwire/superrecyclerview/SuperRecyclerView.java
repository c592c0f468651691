/*
 * Wraps a Container, a RecyclerView subclass, in ListFrame and passes most list, scroll and
 * decoration calls straight through to it. The internal scroll listener runs checkLoadMore on
 * every scroll, setOnScrollListener sets a separate single listener beside it, and scrollTo is
 * turned into list scrolling. The adapter data observer keeps the empty state current on inserts,
 * removals and full changes; loadMoreEnabled and the inherited loadingMore both gate the load-more
 * call.
 */
package com.beltavia.localwire.superrecyclerview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.ene.toro.widget.Container;

/**
 * A list with pull-to-refresh, a progress state until its first adapter, an empty state (icon and
 * message, tappable) that shows while the list has no items, and load-more: when scrolled to
 * within the set number of items of the end, the load-more listener is told once, with a small
 * progress at the bottom, until the loading is marked done. The list itself is a video Container,
 * so list rows that are players play as they come into view. Screens call the same actions under
 * several names; each group below is one action.
 */
public class SuperRecyclerView extends ListFrame {

    private final Container recycler;

    private LoadMoreListener loadMoreListener;
    /**
     * On by default, so a listener set alone works; only disableLoadMore turns it off.
     */
    private boolean loadMoreEnabled = true;

    /**
     * Moves and item updates keep the count, so they are not watched.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmpty();
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, new Container(context));
    }

    private SuperRecyclerView(Context context, AttributeSet attrs, Container recycler) {
        super(context, attrs, recycler);
        this.recycler = recycler;
        // Rows can draw into the list's padding while scrolling instead of being cut at it.
        recycler.setClipToPadding(false);

        // Added rather than set, so this check keeps running beside any listener given to
        // setOnScrollListener.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    protected boolean hasNoItems() {
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        return adapter == null || adapter.getItemCount() == 0;
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager manager = recycler.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, reports the last
        // visible position; other managers never trigger.
        if (loadMoreListener == null || !loadMoreEnabled || loadingMore || adapter == null
                || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int total = adapter.getItemCount();
        // NO_POSITION (-1) with no rows laid out makes the gap equal total, so it fires only when
        // total is at most itemsBeforeMore.
        int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // e.g. 20 items, last visible 18: 20 - 1 - 18 = 1, which fires at the default
        // itemsBeforeMore of 1.
        if (total > 0 && total - 1 - lastVisible <= itemsBeforeMore) {
            // Set before the call, so further scrolls wait for setLoadingMore(false).
            loadingMore = true;
            moreProgress.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore(total, itemsBeforeMore, lastVisible);
        }
    }

    // ---- the list

    public Container getContainer() {
        return recycler;
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // The observer moves from the old adapter to the new one; unregistering first lets the
        // same adapter be set again, since registering one observer twice throws
        // IllegalStateException.
        RecyclerView.Adapter<?> old = recycler.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        recycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // The first adapter ends the initial progress, then the empty state follows its count.
        progress.setVisibility(GONE);
        updateEmpty();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recycler.setHasFixedSize(hasFixedSize);
    }

    public void setItemViewCacheSize(int size) {
        recycler.setItemViewCacheSize(size);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // The null check covers calls made before the constructor assigns recycler.
        if (recycler != null) {
            recycler.setNestedScrollingEnabled(enabled);
        }
    }

    @SuppressWarnings("deprecation")
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recycler.setOnScrollListener(listener);
    }

    public void setupDivider(Context context, int orientation) {
        recycler.addItemDecoration(new DividerItemDecoration(context, orientation));
    }

    public void setItemDecoration(Context context, int orientation) {
        setupDivider(context, orientation);
    }

    public void clearItemDecorations() {
        // Always removes index 0, since the indices shift down after each removal.
        while (recycler.getItemDecorationCount() > 0) {
            recycler.removeItemDecorationAt(0);
        }
    }

    /**
     * Scrolls the list (not this frame) to the offset; (0, 0) is the top of the list.
     */
    @Override
    public void scrollTo(int x, int y) {
        // Null only before the constructor assigns recycler; the frame itself scrolls then.
        if (recycler == null) {
            super.scrollTo(x, y);
        } else if (x == 0 && y == 0) {
            // (0, 0) jumps to the first position instead of scrolling by offsets.
            recycler.scrollToPosition(0);
        } else {
            // Turns the absolute target into a delta, e.g. at vertical offset 300, scrollTo(0,
            // 500) scrolls by 200.
            recycler.scrollBy(x - recycler.computeHorizontalScrollOffset(), y - recycler.computeVerticalScrollOffset());
        }
    }

    public void smoothScrollToPosition(int position) {
        recycler.smoothScrollToPosition(position);
    }

    /**
     * Shows the item at the position, offset pixels below the top.
     */
    public void scrollListTo(int position, int offset) {
        RecyclerView.LayoutManager manager = recycler.getLayoutManager();
        // Only a LinearLayoutManager takes the offset; other managers just bring the position into
        // view.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        } else {
            recycler.scrollToPosition(position);
        }
    }

    // ---- video rows: the playback state kept per position

    public void setCacheManager(h.a.a.a cacheManager) {
        recycler.setCacheManager(cacheManager);
    }

    /**
     * Keeps where the video at the position stopped, so it resumes there.
     */
    public void savePlaybackState(int position, h.a.a.h.a playbackInfo) {
        recycler.f(position, playbackInfo);
    }

    /**
     * Same as savePlaybackState, like each of the names below it.
     */
    public void playVideo(int position, h.a.a.h.a playbackInfo) {
        savePlaybackState(position, playbackInfo);
    }

    public void playVideoAt(int position, h.a.a.h.a playbackInfo) {
        savePlaybackState(position, playbackInfo);
    }

    public void setActivePlayer(int position, h.a.a.h.a playbackInfo) {
        savePlaybackState(position, playbackInfo);
    }

    public void detachPlayer(int position, h.a.a.h.a playbackInfo) {
        savePlaybackState(position, playbackInfo);
    }

    public void addItemDecoration(int position, h.a.a.h.a playbackInfo) {
        savePlaybackState(position, playbackInfo);
    }

    /**
     * Where the video shown at the position is now.
     */
    public h.a.a.h.a getOffset(int position) {
        // A position with no laid-out row gives null, which fails the instanceof test and gets a
        // new h.a.a.h.a like any other holder type.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        if (holder instanceof h.a.a.d_2) {
            return ((h.a.a.d_2) holder).e();
        }
        return new h.a.a.h.a();
    }

    // ---- pull to refresh

    public void disableRefresh() {
        // Turns pulling off but keeps any listener; setRefreshListener turns it back on.
        swipeLayout.setEnabled(false);
    }

    /**
     * Only true shows the spinner from code; the other refresh names below all stop it.
     */
    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    public void hideRefresh() {
        swipeLayout.setRefreshing(false);
    }

    public void hideRefreshing() {
        swipeLayout.setRefreshing(false);
    }

    public void refreshLayout() {
        swipeLayout.setRefreshing(false);
    }

    public void setRefreshColors(int color1, int color2, int color3, int color4) {
        setRefreshingColor(color1, color2, color3, color4);
    }

    public void setColorSchemeColors(int color1, int color2, int color3, int color4) {
        setRefreshColors(color1, color2, color3, color4);
    }

    public void setProgressColors(int color1, int color2, int color3, int color4) {
        setRefreshColors(color1, color2, color3, color4);
    }

    // ---- progress

    public void showProgress() {
        // Hides the empty state so the two never show at once.
        emptyView.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        hideProgress();
    }

    // ---- load more

    /**
     * The listener is told when fewer than itemsBeforeMore items are left below the last one
     * shown.
     */
    public void setLoadMoreListener(LoadMoreListener listener, int itemsBeforeMore) {
        this.loadMoreListener = listener;
        this.itemsBeforeMore = itemsBeforeMore;
        // Re-enables load-more even after disableLoadMore, but leaves loadingMore as it is.
        this.loadMoreEnabled = true;
    }

    public void setupMoreListener(LoadMoreListener listener, int itemsBeforeMore) {
        setLoadMoreListener(listener, itemsBeforeMore);
    }

    public void setOnMoreListener(LoadMoreListener listener, int itemsBeforeMore) {
        setLoadMoreListener(listener, itemsBeforeMore);
    }

    /**
     * Turns load-more on, with the screen holding the list as the listener when it is one.
     */
    public void enableLoadMore() {
        // A listener already set wins; the context is used only while none is set.
        if (loadMoreListener == null && getContext() instanceof LoadMoreListener) {
            loadMoreListener = (LoadMoreListener) getContext();
        }
        // Does not clear loadingMore; a pending load still has to be completed.
        loadMoreEnabled = true;
    }

    public void setupLoadMore() {
        enableLoadMore();
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        // Also clears loadingMore and hides moreProgress, so re-enabling starts fresh.
        hideMoreProgress();
    }

    public boolean isLoadingMore() {
        // True from a trigger until setLoadingMore(false), disableLoadMore or any of the
        // completion names.
        return loadingMore;
    }

    public void hideLoadMoreProgress() {
        setLoadingMore(false);
    }

    public void onLoadComplete() {
        setLoadingMore(false);
    }

    // ---- empty state

    public View getEmptyView() {
        return emptyView;
    }

    public void showEmpty(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    public void showEmptyView(int iconRes, String message) {
        // Strips HTML markup, e.g. "<b>No posts</b>" becomes "No posts", because the empty text is
        // plain.
        showEmptyMessage(iconRes, Html.fromHtml(message).toString());
    }

    /**
     * Shows the empty state with the message last set.
     */
    public void showEmptyView() {
        // Forces the empty state visible whatever the item count, unlike the methods that go
        // through updateEmpty.
        progress.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void setEmptyView(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    public void showEmptyState(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    public void showRecycler() {
        showList();
    }

    /**
     * Hides the empty state unless the list has no items (its message then stays).
     */
    public void hideEmptyMessage() {
        updateEmpty();
    }

    public void updateEmptyState() {
        updateEmpty();
    }

    public void refreshEmptyView() {
        updateEmptyState();
    }
}
