package com.online.decoration.adapter.product;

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

/**
 * Search history tags for a FlowTagLayout. An empty String item is the unfold toggle: it shows an
 * arrow instead of text, pointing down while folded and up while unfolded (see setShow).
 */
public class TagUnfoldAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList;
    /**
     * True while the list is unfolded.
     */
    private boolean show = false;

    public TagUnfoldAdapter(Context context) {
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_unfold, parent, false);
        TextView tagText = view.findViewById(R.id.item_tag);
        ImageView unfoldImg = view.findViewById(R.id.unfold_img);

        T t = mDataList.get(position);
        if (t instanceof String) {
            if (((String) t).isEmpty()) {
                tagText.setVisibility(View.GONE);
                unfoldImg.setVisibility(View.VISIBLE);
                unfoldImg.setImageResource(show ? R.mipmap.icon_up_black : R.mipmap.icon_down_black);
            } else {
                tagText.setText((String) t);
            }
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

    /**
     * Sets the unfolded state; the arrow follows at the next refresh.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
