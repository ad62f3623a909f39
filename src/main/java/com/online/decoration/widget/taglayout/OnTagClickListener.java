package com.online.decoration.widget.taglayout;

import android.view.View;

/**
 * Called when a tag of a FlowTagLayout is clicked, with the tag's view and its adapter position.
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
