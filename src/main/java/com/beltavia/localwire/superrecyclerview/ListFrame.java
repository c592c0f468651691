/*
 * Base frame that builds the shared view tree in code and keeps the load-more flags the subclasses
 * test in their scroll checks. The constructor stacks, in drawing order, the refresh layout
 * holding the subclass's list, the empty state, the centred first-load progress and the bottom
 * load-more progress; later children draw over earlier ones. The empty state's visibility is
 * mostly computed by updateEmpty, which asks the subclass's hasNoItems.
 */
package com.beltavia.localwire.superrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * What SuperRecyclerView and SuperListview share: their list inside pull-to-refresh, a progress until the first
 * adapter, an empty state (icon and message, tappable) that shows while the list has no items, and the small
 * progress at the bottom while more items load. Each group of methods below is one action under the names the
 * screens of both lists call.
 */
public abstract class ListFrame extends FrameLayout {

    protected final SwipeRefreshLayout swipeLayout;
    /** The empty state; screens set its tap action. */
    public final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    protected final ProgressBar progress;
    protected final ProgressBar moreProgress;

    /**
     * Default threshold: load-more fires when at most one item is left below the last visible one.
     */
    protected int itemsBeforeMore = 1;
    /**
     * Set by the subclass when it calls its listener; only setLoadingMore(false) clears it.
     */
    protected boolean loadingMore;

    /**
     * Runs before the subclass assigns its own fields, so it must not call hasNoItems or anything
     * that reaches it.
     */
    protected ListFrame(Context context, AttributeSet attrs, View list) {
        super(context, attrs);
        swipeLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays off until setRefreshListener gets a listener.
        swipeLayout.setEnabled(false);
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

        // Visible from the start until hidden, e.g. by the first setAdapter, showEmptyMessage or
        // showList.
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(GONE);
        addView(moreProgress, new LayoutParams(dp(36), dp(36), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates, e.g. dp(24) on a density-2 screen is 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Whether the list has no adapter or no items. */
    protected abstract boolean hasNoItems();

    // ---- pull to refresh

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeLayout.setOnRefreshListener(listener);
        // A null listener turns pulling off again.
        swipeLayout.setEnabled(listener != null);
    }

    public void stopRefreshing() {
        swipeLayout.setRefreshing(false);
    }

    /**
     * Every pull-to-refresh colour alias in both lists ends here.
     */
    public void setRefreshingColor(int color1, int color2, int color3, int color4) {
        swipeLayout.setColorSchemeColors(color1, color2, color3, color4);
    }

    public void setRefreshingColors(int color1, int color2, int color3, int color4) {
        setRefreshingColor(color1, color2, color3, color4);
    }

    public void setColorScheme(int color1, int color2, int color3, int color4) {
        setRefreshingColor(color1, color2, color3, color4);
    }

    // ---- progress and load more

    public void hideProgress() {
        progress.setVisibility(GONE);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // Setting true does not show moreProgress; the subclasses show it themselves when they
        // trigger.
        if (!loadingMore) {
            moreProgress.setVisibility(GONE);
        }
    }

    public void hideMoreProgress() {
        setLoadingMore(false);
    }

    public void hideLoadMore() {
        setLoadingMore(false);
    }

    public void resetState() {
        setLoadingMore(false);
    }

    // ---- empty state

    /**
     * Sets the message of the empty state, with the drawable above it (none for -1); it shows
     * while the list is empty.
     */
    public void showEmptyMessage(int iconRes, String message) {
        // Any id above 0 shows the icon; -1 or 0 hides it.
        if (iconRes > 0) {
            emptyImage.setImageResource(iconRes);
            emptyImage.setVisibility(VISIBLE);
        } else {
            emptyImage.setVisibility(GONE);
        }
        emptyText.setText(message);
        // The message replaces the first-load progress even before any adapter is set; updateEmpty
        // then shows it only while hasNoItems is true, e.g. with no adapter yet.
        progress.setVisibility(GONE);
        updateEmpty();
    }

    public void setEmptyMessage(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    public void showMessage(int iconRes, String message) {
        showEmptyMessage(iconRes, message);
    }

    /** Shows the empty state while the list has no items. */
    protected void updateEmpty() {
        // hasNoItems is asked on every call, so this reflects the adapter at that moment.
        emptyView.setVisibility(hasNoItems() ? VISIBLE : GONE);
    }

    public void hideEmptyView() {
        // Hides it even for an empty list; the next updateEmpty can show it again.
        emptyView.setVisibility(GONE);
    }

    public void showList() {
        progress.setVisibility(GONE);
        swipeLayout.setVisibility(VISIBLE);
        updateEmpty();
    }
}
