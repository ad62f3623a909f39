/*
 * Binds product summaries in either a list style or a card style. Each row gets a name, a shop
 * name, an image and a price line whose form depends on the product type. switchStyle sets isTable
 * and rebinds all rows. getItemViewType turns isTable into the layout choice used by
 * onCreateViewHolder, so all rows share one style at any time. The card image size is computed
 * once in the constructor from the screen width. Tapping the shop name sends the product's
 * business id to ShopActivity.
 */
package com.online.decoration.adapter.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.StringUtil;
import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.ui.shop.ShopActivity;
import com.online.decoration.utils.ImageUtil;

/**
 * 描述：
 * product list_item adapter  商品列表
 */

public class ItemProductRlAdapter extends ListBaseAdapter<ProductBean> {
    /**
     * When flag is 1, the shop name is hidden on every row; any other value shows it.
     */
    private int flag = 0;
    private int distance;
    private int TYPE_1 = 1;
    private int TYPE_2 = 2;
    /**
     * true selects the list layout (TYPE_1) and false selects the card layout (TYPE_2). The
     * default is the card layout.
     */
    private boolean isTable = false;

    public ItemProductRlAdapter(Context mContext) {
        this.mContext = mContext;
        // Casts the context to Activity, so it must be an Activity. The card image side is half of
        // the screen width after 30 dp is taken off. With a 1080-pixel screen and dp2px returning
        // 90, the side is (1080 - 90) / 2 = 495 pixels.
        this.distance = (SystemUtil.getWidthPixels((Activity) mContext) - SystemUtil.dp2px(mContext, 30)) / 2;
    }

    public ItemProductRlAdapter(Context mContext, int flag) {
        // Delegates to the one-argument constructor, so distance is set before flag.
        this(mContext);
        this.flag = flag;

    }

    public void switchStyle(boolean isTable) {
        this.isTable = isTable;
        // Rebinds every row so each one picks up the new view type and line limits.
        notifyItemRangeChanged(0, mDataList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType ignores its argument, so passing viewType here still gives the type
        // decided by isTable alone.
        if (getItemViewType(viewType) == TYPE_1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_product_list, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_product_card_list, parent, false);

        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        ProductBean productBean = mDataList.get(position);
        viewHolder.nameText.setText(productBean.getProductName());
        viewHolder.shopText.setText(TextUtils.isEmpty(productBean.getBusinessName()) ? "" : productBean.getBusinessName());
        if (flag == 1) {
            viewHolder.shopText.setVisibility(View.GONE);
        } else {
            viewHolder.shopText.setVisibility(View.VISIBLE);
        }
        // Card style: makes the image a distance-by-distance square and adds 10 dp padding at the
        // sides and bottom of the content block. The name is kept to exactly one line.
        if (!isTable) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.productImg.getLayoutParams();
            params.height = distance;
            params.width = distance;
            viewHolder.productImg.setLayoutParams(params);
            ImageUtil.display(viewHolder.productImg, productBean.getUrl(), 4);
            int dp10 = SystemUtil.dp2px(mContext, 10);
            viewHolder.contentLl.setPadding(dp10, 0, dp10, dp10);
            viewHolder.nameText.setMinLines(1);
            viewHolder.nameText.setMaxLines(1);
        } else {
            // List style: the name takes exactly two lines and the action text follows the product
            // type. The image keeps the size set by its layout.
            viewHolder.nameText.setMinLines(2);
            viewHolder.nameText.setMaxLines(2);
            ImageUtil.display(viewHolder.productImg, productBean.getUrl(), 4);
            // 取出类型 0 去购买 1 去拼团 2去抢购
            switch (productBean.getType()) {
                case "0":
                    viewHolder.goText.setText("去购买");
                    break;
                case "1":
                    viewHolder.goText.setText("去拼团");
                    break;
                case "2":
                    viewHolder.goText.setText("去抢购");
                    break;
            }
        }
        final SpannableString spannableString;
        // getType() is matched as a string, so a null type makes this switch throw
        // NullPointerException. Any value other than "0" or "1" falls to the price-difference
        // case.
        switch (productBean.getType()) {
            case "0"://折扣价，已售数量
                // Type 0 hides the badge and shows the formatted discount price with the sold
                // count.
                viewHolder.noticeImg.setVisibility(View.GONE);
                viewHolder.alreadyText.setVisibility(View.VISIBLE);
                spannableString = StringUtil.changTVsize(StringUtil.intToDoubleFormat2(productBean.getDiscountPrice(), true));
                viewHolder.alreadyText.setText("已售" + productBean.getBoughtNum() + "件");
                break;
            case "1"://拼团价
                // Type 1 uses the three-argument price format and passes "qi" to changTVsize. It
                // shows the team badge and the ordered count.
                spannableString = StringUtil.changTVsize(StringUtil.intToDoubleFormat2(productBean.getDiscountPrice(), true, true), "qi");
                viewHolder.noticeImg.setVisibility(View.VISIBLE);
                viewHolder.alreadyText.setVisibility(View.VISIBLE);
                viewHolder.alreadyText.setText("已拼" + productBean.getOrderedNum() + "件");
                viewHolder.noticeImg.setImageResource(R.mipmap.icon_team);
                break;
            default://比正价低的差价
                // Both prices are parsed from strings, so a non-numeric value throws
                // NumberFormatException. The absolute difference is used: an original of "12900"
                // and a discount of "9900" give 3000 before formatting.
                int price = Math.abs(Integer.valueOf(productBean.getOriPrice()) - Integer.valueOf(productBean.getDiscountPrice()));
                viewHolder.alreadyText.setVisibility(View.VISIBLE);
                viewHolder.alreadyText.setText("比正价再低" + StringUtil.intToDoubleFormat("" + price) + "元");
                spannableString = StringUtil.changTVsize(StringUtil.intToDoubleFormat2(productBean.getDiscountPrice(), true));
                viewHolder.noticeImg.setVisibility(View.VISIBLE);
                viewHolder.noticeImg.setImageResource(R.mipmap.icon_cheep);
                break;
        }
        // Every branch assigns spannableString, so the price text is set on every bind.
        viewHolder.priceText.setText(spannableString);
        viewHolder.shopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到商家首页
                Bundle bundle = new Bundle();
                // Reads the item at click time, using the position captured when the row was
                // bound.
                bundle.putString("SHOP_ID", mDataList.get(position).getBusinessId());
                Go(ShopActivity.class, bundle, false);

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type; only isTable decides it.
        if (isTable) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }


    /**
     * Looks up the same ids for both layouts. Any id missing from the inflated layout leaves its
     * field null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImg;
        private ImageView noticeImg;
        private TextView nameText;
        private TextView areaText;
        private TextView priceText;
        private TextView numText;
        private TextView evaluateNumText;
        private TextView evaluateRateText;
        private TextView shopText;
        private TextView qiText;
        private TextView originalText;
        private TextView goText;
        private LinearLayout contentLl;
        private TextView alreadyText;

        public ViewHolder(View itemView) {
            super(itemView);
            productImg = (ImageView) itemView.findViewById(R.id.product_img);
            noticeImg = (ImageView) itemView.findViewById(R.id.notice_img);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            areaText = (TextView) itemView.findViewById(R.id.area_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            numText = (TextView) itemView.findViewById(R.id.num_text);
            evaluateNumText = (TextView) itemView.findViewById(R.id.evaluate_num_text);
            evaluateRateText = (TextView) itemView.findViewById(R.id.evaluate_rate_text);
            shopText = (TextView) itemView.findViewById(R.id.shop_text);
            qiText = (TextView) itemView.findViewById(R.id.qi_text);
            originalText = (TextView) itemView.findViewById(R.id.original_text);
            goText = (TextView) itemView.findViewById(R.id.go_text);
            contentLl = (LinearLayout) itemView.findViewById(R.id.content_ll);
            alreadyText = (TextView) itemView.findViewById(R.id.already_text);
        }

    }


}
