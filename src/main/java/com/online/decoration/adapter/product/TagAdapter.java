/*
 * Holds items of any type T in its own list and builds one tag view per item for an
 * AdapterView-style container, filling in the text only for String items. clearAndAddAll replaces
 * the list and calls notifyDataSetChanged so the container rebuilds its tags.
 */
package com.online.decoration.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.online.decoration.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain tags for a FlowTagLayout (search hot words, history cities). Only String items get their
 * text set.
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList;

    public TagAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each tag starts
        // from the layout's defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        TextView tagText = view.findViewById(R.id.item_tag);

        T t = mDataList.get(position);
        if (t instanceof String) {
            tagText.setText((String) t);
        }

        return view;
    }

    /**
     * Replaces all items and refreshes. A null list throws from ArrayList.addAll.
     */
    public void clearAndAddAll(List<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
