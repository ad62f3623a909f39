/*
 * Shows products in one of two layouts chosen by isTable: item_product_single_list when it is true
 * and item_product_card_list when it is false. getItemViewType returns the same type for every
 * row, so the layout follows isTable alone. switchStyle flips the flag and marks every row
 * changed, so rows are rebound into holders of the new type. Both layouts share one ViewHolder
 * that looks up every id. A bind fills image, name, shop and discount price, and adds the
 * struck-out original price only when isTable is true.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.utils.ImageUtil;

public class ItemProductLrvAdapter extends
        ListBaseAdapter<ProductBean> {


    /**
     * View type ids returned by getItemViewType; onCreateViewHolder inflates the single layout for
     * TYPE_1 and the card layout for anything else.
     */
    private int TYPE_1 = 1;
    private int TYPE_2 = 2;

    private int distancePic;

    private int flag = 0;

    /**
     * Starts true, so rows use TYPE_1 and the single layout until switchStyle(false) is called.
     */
    private boolean isTable = true;

    public ItemProductLrvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemProductLrvAdapter(Context mContext, int flag) {
        this(mContext);
        this.flag = flag;
    }

    public void switchStyle(boolean isTable) {
        this.isTable = isTable;

        // Marks rows 0 to size - 1 as changed. Because the view type of each row now differs, each
        // row is bound into a holder of the other layout; an empty list rebinds nothing.
        notifyItemRangeChanged(0, mDataList.size());
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // getItemViewType ignores its argument, so passing viewType here still gives the type for
        // the current isTable value.
        if (getItemViewType(viewType) == TYPE_1) {
            // This inflates with the constructor's mContext, not the parent's context.
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_product_single_list, parent, false);
        } else {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_product_card_list, parent, false);
        }
        RecyclerView.ViewHolder viewHolder = new ItemProductLrvAdapter.ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemProductLrvAdapter.ViewHolder viewHolder = (ItemProductLrvAdapter.ViewHolder) holder;

        final ProductBean item = mDataList.get(position);

        //圖片适配
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) viewHolder.productImg.getLayoutParams();

        viewHolder.productImg.setLayoutParams(params);

        ImageUtil.display(viewHolder.productImg, item.getUrl(), 4);

        viewHolder.nameText.setText(TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName());

        viewHolder.shopText.setText(TextUtils.isEmpty(item.getBusinessName()) ? "" : item.getBusinessName());

        // Only the isTable layout gets the original price. setFlags replaces the paint's whole
        // flag set with strike-through plus anti-aliasing, so that price is drawn struck out.
        if (isTable){
            viewHolder.originalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.originalText.setText(StringUtil.intToDoubleFormat2(item.getOriPrice()));
        }

        // Both layouts show the discount price formatted by intToDoubleFormat2.
        viewHolder.priceText.setText
                (StringUtil.intToDoubleFormat2(item.getDiscountPrice()));
    }

    @Override
    public int getItemViewType(int position) {
        if (isTable){
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    /**
     * Serves both layouts. findViewById returns null for an id the inflated layout lacks, so a
     * field for a view found in only one layout can be null. The bind touches only productImg,
     * nameText, shopText, priceText and, when isTable is true, originalText.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLl;
        private LinearLayout itemContentLl;
        private RelativeLayout picRl;
        private ImageView productImg;
        private ImageView noticeImg;
        private LinearLayout distancePicLl;
        private TextView distancePicText;
        private TextView distancePicTimeText;
        private LinearLayout contentLl;
        private TextView nameText;
        private TextView shopText;
        private TextView priceText;
        private TextView originalText;
        private LinearLayout distanceLl;
        private TextView distanceText;
        private TextView distanceTimeText;
        private LinearLayout alreadyLl;
        private TextView alreadyText;
        private TextView relationText;
        private RelativeLayout progressRl;
        private TextView progressBarText;
        private TextView progressText;
        private TextView goText;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLl = (LinearLayout) itemView.findViewById(R.id.item_ll);
            itemContentLl = (LinearLayout) itemView.findViewById(R.id.item_content_ll);

            picRl = (RelativeLayout) itemView.findViewById(R.id.pic_rl);
            productImg = (ImageView) itemView.findViewById(R.id.product_img);
            noticeImg = (ImageView) itemView.findViewById(R.id.notice_img);

            distancePicLl = (LinearLayout) itemView.findViewById(R.id.distance_pic_ll);
            distancePicText = (TextView) itemView.findViewById(R.id.distance_pic_text);
            distancePicTimeText = (TextView) itemView.findViewById(R.id.distance_pic_time_text);

            contentLl = (LinearLayout) itemView.findViewById(R.id.content_ll);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            shopText = (TextView) itemView.findViewById(R.id.shop_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            originalText = (TextView) itemView.findViewById(R.id.original_text);

            distanceLl = (LinearLayout) itemView.findViewById(R.id.distance_ll);
            distanceText = (TextView) itemView.findViewById(R.id.distance_text);
            distanceTimeText = (TextView) itemView.findViewById(R.id.distance_time_text);

            alreadyLl = (LinearLayout) itemView.findViewById(R.id.already_ll);
            alreadyText = (TextView) itemView.findViewById(R.id.already_text);

            relationText = (TextView) itemView.findViewById(R.id.relation_text);
            progressRl = (RelativeLayout) itemView.findViewById(R.id.progress_rl);
            progressBarText = (TextView) itemView.findViewById(R.id.progress_bar_text);
            progressText = (TextView) itemView.findViewById(R.id.progress_text);

            goText = (TextView) itemView.findViewById(R.id.go_text);

        }
    }

}
