/*
 * Feeds a list of tags to an AdapterView through BaseAdapter, inflating item_brand_tag for each
 * row. Items enter through onlyAddAll, which appends, or through clearAndAddAll, which replaces
 * the list; both refresh the view. Only String items have their text shown.
 */
package com.online.decoration.adapter.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.decoration.R;

import java.util.ArrayList;
import java.util.List;

public class TagBrandAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList;

    private ViewGroup.LayoutParams params;
    private OnViewChangeListener mOnViewChangeListener;

    public TagBrandAdapter(Context context) {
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
        // The id is simply the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and convertView is not reused. With a null root,
        // the layout_ attributes of the XML root are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_brand_tag, null);
        TextView tag_text = view.findViewById(R.id.item_tag);
        ImageView delete_img = view.findViewById(R.id.delete_img);

        T t = mDataList.get(position);
        // For non-String items, the tag text keeps whatever the layout defines.
        if (t instanceof String) {
            tag_text.setText((String) t);
        }

        return view;
    }

    public void onlyAddAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> list) {
        mDataList.clear();
        // Clearing first and then delegating means the view is refreshed once, not twice.
        onlyAddAll(list);
    }

    /**
     * 回调
     */
    public interface OnViewChangeListener {
        void OnClick(int postion);
    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

}
