/*
 * Stand-in for the LRecyclerView library's OnItemClickListener: a small working replacement
 * written from the app's calls.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Click on a row of the wrapped adapter. position is the index in the wrapped adapter's data:
 * the refresh header and the header views are not counted.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
