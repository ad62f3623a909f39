/*
 * Shows a list of product detail image URLs, one image per row. Each image is sized to the full
 * screen width and loaded through ImageUtil with center crop.
 */
package com.online.decoration.adapter.product;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.utils.ImageUtil;

/**
 * 描述：
 * product list_item adapter  商品详图
 */

public class ItemProductPicRlAdapter extends ListBaseAdapter<String> {
    private int flag = 0;

    public ItemProductPicRlAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemProductPicRlAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's. onBindViewHolder casts it to Activity
        // to read the screen width, so the list must be hosted in an Activity context.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_pic_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final String bean = mDataList.get(position);

        // Each bind sets the image to the full screen width with wrap-content height and a maximum
        // height of ten times the width. On a 1080-pixel-wide screen the image is 1080 wide and at
        // most 10800 tall.
        int width = SystemUtil.getWidthPixels((Activity) mContext);
        ViewGroup.LayoutParams layoutParams = viewHolder.img.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.img.setLayoutParams(layoutParams);
        viewHolder.img.setMaxWidth(width);
        viewHolder.img.setMaxHeight(width * 10);
        // The URL is passed to ImageUtil unchanged.
        ImageUtil.display(viewHolder.img, bean, ImageView.ScaleType.CENTER_CROP);
        // The second image is set to GONE on every bind, so no row shows it.
        viewHolder.actImg.setVisibility(View.GONE);
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private ImageView actImg;


        public ViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img);
            actImg = (ImageView) itemView.findViewById(R.id.act_img);

        }

    }


}
