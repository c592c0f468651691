package com.beltavia.localwire.superrecyclerview;

/**
 * Told when the list has been scrolled to within the set number of items of its end.
 */
public interface LoadMoreListener {

    void onLoadMore(int itemsCount, int itemsBeforeMore, int lastVisiblePosition);
}
