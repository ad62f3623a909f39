/*
 * Stand-in for the SmartRefreshLayout 1.x library's RefreshLayout: a small working replacement
 * written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout whose content can be pulled down to refresh (SmartRefreshLayout is the view).
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /**
     * Ends the refresh after delayed milliseconds: the header closes.
     */
    RefreshLayout finishRefresh(int delayed);
}
