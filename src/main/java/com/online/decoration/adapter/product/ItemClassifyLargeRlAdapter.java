/*
 * Shows product categories as a selectable list of CategoriesBean names. A selected item gets a
 * visible marker view, a white background and the main text colour, while an unselected one gets
 * the def_bg background, no marker and the text_column colour. Selection is only read from the
 * bean. The adapter has no click handling, so setting which bean is selected and refreshing the
 * list are up to the caller.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.CategoriesBean;

/**
 * 商品分类-商品品类列表
 */
public class ItemClassifyLargeRlAdapter extends ListBaseAdapter<CategoriesBean> {
    private int flag = 0;

    public ItemClassifyLargeRlAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemClassifyLargeRlAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's context and is used later to resolve the
        // text colours.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_classify_list, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint({"RecyclerView", "UseCompatLoadingForColors"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CategoriesBean bean = mDataList.get(position);
        // The name is written only when it is non-empty, so a recycled holder bound to an item
        // with an empty or null name keeps the previous row's text.
        if(!TextUtils.isEmpty(bean.getName()))
            holder.classifyText.setText(bean.getName());
        // Every branch sets the marker, the background and the text colour together, so a recycled
        // row never mixes selected and unselected styling.
        if(bean.getSelect()){
            holder.selectView.setVisibility(View.VISIBLE);
            holder.selectOutside.setBackgroundResource(R.color.white);
            holder.classifyText.setTextColor(mContext.getResources().getColor(R.color.main));
        }else{
            holder.selectOutside.setBackgroundResource(R.color.def_bg);
            holder.selectView.setVisibility(View.GONE);
            holder.classifyText.setTextColor(mContext.getResources().getColor(R.color.text_column));
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{
        private View selectView;
        private TextView classifyText;
        private View bottomView;
        private LinearLayout selectOutside;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.select_view);
            classifyText = itemView.findViewById(R.id.classify_text);
            bottomView = itemView.findViewById(R.id.bottom_view);
            selectOutside = itemView.findViewById(R.id.select_outside);
        }
    }
}
