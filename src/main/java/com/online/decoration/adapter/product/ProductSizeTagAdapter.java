package com.online.decoration.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.online.decoration.R;
import com.online.decoration.bean.product.ProductSizeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of one specification group as tags. A selected choice (ProductSizeBean.isSelect)
 * is drawn filled in the main colour with white text, the others grey. A click on a tag's text
 * is passed to the OnViewChangeListener with the tag's position and the checked state the click
 * asks for (the opposite of its current one); the listener updates the beans and refreshes.
 */
public class ProductSizeTagAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ProductSizeBean> mDataList;
    private OnViewChangeListener mOnViewChangeListener;

    public ProductSizeTagAdapter(Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_size_tag, parent, false);
        TextView tagText = view.findViewById(R.id.item_tag);

        final ProductSizeBean bean = mDataList.get(position);
        tagText.setText(bean.getSizeContent());
        if (bean.isSelect()) {
            tagText.setBackgroundResource(R.drawable.main_4_0_bg);
            tagText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            tagText.setBackgroundResource(R.drawable.def_4_0_bg);
            tagText.setTextColor(ContextCompat.getColor(mContext, R.color.text_column));
        }
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewChangeListener != null) {
                    mOnViewChangeListener.OnClick(position, !bean.isSelect());
                }
            }
        });

        return view;
    }

    /**
     * Replaces all items and refreshes. A null list throws from ArrayList.addAll.
     */
    public void clearAndAddAll(List<ProductSizeBean> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 回调
     */
    public interface OnViewChangeListener {
        void OnClick(int position, boolean checked);
    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }
}
