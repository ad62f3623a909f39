/*
 * Stand-in for the LRecyclerView library's OnLoadMoreListener: a small working replacement written
 * from the app's calls.
 */
package com.github.jdsjlzx.interfaces;

/**
 * Called by LRecyclerView when the list is scrolled to its end while load-more is enabled and
 * setNoMore(true) has not been called since the last refresh.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
