package com.beltavia.localwire.superlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list with pull-to-refresh, a progress state until its first adapter, an empty state (icon and
 * message, tappable for a retry) that shows while the list has no items, and load-more: when
 * scrolled to within the set number of items of the end, the listener is told once, with a small
 * progress at the bottom, until the loading is marked done. Screens call the same actions under
 * several names; each group below is one action.
 */
public class SuperListview extends FrameLayout {

    private final SwipeRefreshLayout swipeLayout;
    private final ListView list;
    /** The empty state; screens set its tap action. */
    public final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final ProgressBar progress;
    private final ProgressBar moreProgress;

    private OnLoadMoreListener loadMoreListener;
    private int itemsBeforeMore = 1;
    private boolean loadingMore;
    private ListAdapter adapter;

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
        super(context, attrs);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.setEnabled(false);
        list = new ListView(context);
        swipeLayout.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        int padding = dp(24);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage, new LinearLayout.LayoutParams(dp(72), dp(72)));
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextColor(Color.GRAY);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyText.setPadding(0, dp(12), 0, 0);
        emptyView.addView(emptyText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(GONE);
        addView(moreProgress, new LayoutParams(dp(36), dp(36), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastVisible = firstVisibleItem + visibleItemCount - 1;
                if (loadMoreListener != null && !loadingMore && totalItemCount > 0
                        && totalItemCount - 1 - lastVisible <= itemsBeforeMore) {
                    loadingMore = true;
                    moreProgress.setVisibility(VISIBLE);
                    loadMoreListener.onLoadMore(totalItemCount, itemsBeforeMore, lastVisible);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- the list

    public ListView getList() {
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        list.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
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

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeLayout.setOnRefreshListener(listener);
        swipeLayout.setEnabled(listener != null);
    }

    public void stopRefresh() {
        swipeLayout.setRefreshing(false);
    }

    public void stopRefreshing() {
        swipeLayout.setRefreshing(false);
    }

    public void setRefreshingColor(int color1, int color2, int color3, int color4) {
        swipeLayout.setColorSchemeColors(color1, color2, color3, color4);
    }

    public void setRefreshingColors(int color1, int color2, int color3, int color4) {
        setRefreshingColor(color1, color2, color3, color4);
    }

    public void setColors(int color1, int color2, int color3, int color4) {
        setRefreshingColor(color1, color2, color3, color4);
    }

    public void setColorScheme(int color1, int color2, int color3, int color4) {
        setRefreshingColor(color1, color2, color3, color4);
    }

    // ---- progress and load more

    public void hideProgress() {
        progress.setVisibility(GONE);
    }

    public void setupMoreListener(OnLoadMoreListener listener, int itemsBeforeMore) {
        this.loadMoreListener = listener;
        this.itemsBeforeMore = itemsBeforeMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, int itemsBeforeMore) {
        setupMoreListener(listener, itemsBeforeMore);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (!loadingMore) {
            moreProgress.setVisibility(GONE);
        }
    }

    public void hideMoreProgress() {
        setLoadingMore(false);
    }

    public void hideMoreLoader() {
        setLoadingMore(false);
    }

    public void hideLoadMore() {
        setLoadingMore(false);
    }

    public void hideLoadMoreText() {
        setLoadingMore(false);
    }

    public void resetState() {
        setLoadingMore(false);
    }

    /**
     * Ends every loading state: first load, load-more and refresh.
     */
    public void stopLoading() {
        setLoadingMore(false);
        progress.setVisibility(GONE);
        swipeLayout.setRefreshing(false);
    }

    // ---- empty state

    /**
     * Sets the message of the empty state, with the drawable above it (none for -1); it shows
     * while the list is empty.
     */
    public void showEmptyMessage(int iconRes, String message) {
        if (iconRes > 0) {
            emptyImage.setImageResource(iconRes);
            emptyImage.setVisibility(VISIBLE);
        } else {
            emptyImage.setVisibility(GONE);
        }
        emptyText.setText(message);
        progress.setVisibility(GONE);
        updateEmptyView();
    }

    public void setEmptyMessage(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    public void setStatusMessage(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    public void showMessage(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * Shows the empty state while the list has no items.
     */
    public void updateEmptyView() {
        emptyView.setVisibility(adapter == null || adapter.getCount() == 0 ? VISIBLE : GONE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    public void hideMessage() {
        hideEmptyView();
    }

    public void hideCustomView() {
        hideEmptyView();
    }

    public void showContent() {
        progress.setVisibility(GONE);
        swipeLayout.setVisibility(VISIBLE);
    }

    public void showList() {
        progress.setVisibility(GONE);
        swipeLayout.setVisibility(VISIBLE);
        updateEmptyView();
    }
}
