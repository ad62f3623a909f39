/*
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x library's BaseViewHolder: a small working
 * replacement written from the app's calls.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Sets the text of the TextView with this id inside the row.
     */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = itemView.findViewById(viewId);
        view.setText(value);
        return this;
    }
}
