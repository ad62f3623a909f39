/*
 * Stand-in for the LRecyclerView library's OnRefreshListener: a small working replacement written
 * from the app's calls.
 */
package com.github.jdsjlzx.interfaces;

/**
 * Called by LRecyclerView when the list is pulled down past its header or forceToRefresh is called.
 */
public interface OnRefreshListener {

    void onRefresh();
}
