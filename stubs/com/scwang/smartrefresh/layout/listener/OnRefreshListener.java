/*
 * Stand-in for the SmartRefreshLayout 1.x library's OnRefreshListener: a small working replacement
 * written from the app's calls.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the content has been pulled down far enough and let go.
 */
public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
