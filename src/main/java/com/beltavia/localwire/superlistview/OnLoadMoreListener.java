/*
 * Callback of SuperListview's load-more check.
 */
package com.beltavia.localwire.superlistview;

/**
 * Told when the list has been scrolled to within the set number of items of its end.
 */
public interface OnLoadMoreListener {

    /**
     * lastVisiblePosition is the index of the last visible row.
     */
    void onLoadMore(int itemsCount, int itemsBeforeMore, int lastVisiblePosition);
}
