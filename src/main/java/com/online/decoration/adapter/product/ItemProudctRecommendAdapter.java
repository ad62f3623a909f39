/*
 * Fills product cards from ProductBean items: the picture from getUrl through ImageUtil.display,
 * the name, shown as empty when null or empty, and the discount price formatted by StringUtil. The
 * card views get no click listener from this adapter.
 */
package com.online.decoration.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.utils.ImageUtil;
import com.syroro.base.utils.StringUtil;

/**
 * Recommended products on the product page, one card per product with picture, name and price.
 * It is wrapped in an LRecyclerViewAdapter, which reports the item clicks.
 */
public class ItemProudctRecommendAdapter extends ListBaseAdapter<ProductBean> {
    private int flag = 0;

    public ItemProudctRecommendAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mContext becomes the parent's context when a card is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_recommend_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ProductBean item = mDataList.get(position);
        ImageUtil.display(viewHolder.productImg, item.getUrl(), 4);
        viewHolder.nameText.setText(TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName());
        // setText takes the changTVsize result directly, so the price text is exactly what the two
        // StringUtil calls produce from getDiscountPrice; any change to the price format belongs
        // in those calls.
        viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(item.getDiscountPrice(), true)));
    }

    /**
     * Holds the three views, found once per inflated card, so binding does not search the layout
     * again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImg;
        private TextView nameText;
        private TextView priceText;

        public ViewHolder(View itemView) {
            super(itemView);
            productImg = (ImageView) itemView.findViewById(R.id.product_img);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
        }
    }
}
