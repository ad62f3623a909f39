/*
 * Binds ProductBean items to square product cards in a RecyclerView, sizing each image from the
 * screen width measured at construction. onAttachedToRecyclerView keeps the owning RecyclerView,
 * so onClick, which is set on every inflated card, can turn the tapped view into an adapter
 * position and pass it to the registered OnItemClickListener. The shop name on each card has its
 * own listener, which opens ShopActivity with that product's business id.
 */
package com.online.decoration.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.StringUtil;
import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.ui.shop.ShopActivity;
import com.online.decoration.utils.ImageUtil;

public class ItemHomeProudctAdapter extends ListBaseAdapter<ProductBean> implements
        View.OnClickListener {
    /**
     * Side length in pixels of every product image, computed once in the constructor and applied
     * to each bound card.
     */
    private int distance;
    private RecyclerView recyclerView;
    private int flag = 0;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * Example: if getWidthPixels gives 1080 and dp2px(50) gives 150, distance is (1080 - 150) / 2
     * = 465.
     */
    public ItemHomeProudctAdapter(Context mContext) {
        this.mContext = mContext;
        // two square cards per row: screen width minus margins, halved
        distance = (SystemUtil.getWidthPixels((Activity) mContext) - SystemUtil.dp2px(mContext, 50)) / 2;
    }

    public ItemHomeProudctAdapter(Context mContext, int flag) {
        this(mContext);
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is replaced with the parent's context, so later uses of it, such as Go in the
        // shop click, follow the context the RecyclerView lives in.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_card_list, parent, false);
        // One adapter-wide listener serves every card, and onClick works out which item was
        // tapped.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, final int position) {
        ViewHolder holder = (ViewHolder) rHolder;
        ProductBean info = mDataList.get(position);
        holder.nameText.setText(info.getProductName());
        // A null or empty business name is shown as an empty string, so a recycled card does not
        // keep the previous shop name.
        holder.shopText.setText(TextUtils.isEmpty(info.getBusinessName()) ? "" : info.getBusinessName());
        // The cast requires RelativeLayout.LayoutParams on the image. Setting width and height
        // both to distance keeps the image square.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.productImg.getLayoutParams();
        layoutParams.height = distance;
        layoutParams.width = distance;
        holder.productImg.setLayoutParams(layoutParams);
        ImageUtil.display(holder.productImg, info.getUrl(), 4);
        holder.noticeImg.setVisibility(View.GONE);
        SpannableString str;
        // Switching on a String throws NullPointerException when getType returns null. Type "1"
        // formats the discount price with the third argument true and passes the extra "qi"
        // argument, while any other type uses false and no extra argument.
        switch (info.getType()) {
            case "1":
                str = StringUtil.changTVsize(StringUtil.intToDoubleFormat2(info.getDiscountPrice(),
                        true, true), false, "qi");
                break;
            default:
                str = StringUtil.changTVsize(StringUtil.intToDoubleFormat2(info.getDiscountPrice(),
                        true, false), false);
                break;
        }
        holder.priceText.setText(str);
        // On click, the listener reads the business id from mDataList at the position captured at
        // bind time and hands it to ShopActivity under the key SHOP_ID.
        holder.shopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("SHOP_ID", mDataList.get(position).getBusinessId());
                Go(ShopActivity.class, bundle, false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Depends on recyclerView having been stored by onAttachedToRecyclerView. A view without
        // an adapter position yields RecyclerView.NO_POSITION, which is forwarded unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImg;
        private ImageView noticeImg;
        private TextView nameText;
        private TextView areaText;
        private TextView priceText;
        private TextView originalText;
        private TextView qiText;
        private TextView numText;
        private TextView evaluateNumText;
        private TextView evaluateRateText;
        private TextView shopText;

        public ViewHolder(View itemView) {
            super(itemView);
            productImg = itemView.findViewById(R.id.product_img);
            noticeImg = itemView.findViewById(R.id.notice_img);
            nameText = itemView.findViewById(R.id.name_text);
            areaText = itemView.findViewById(R.id.area_text);
            priceText = itemView.findViewById(R.id.price_text);
            numText = itemView.findViewById(R.id.num_text);
            evaluateNumText = itemView.findViewById(R.id.evaluate_num_text);
            evaluateRateText = itemView.findViewById(R.id.evaluate_rate_text);
            shopText = itemView.findViewById(R.id.shop_text);

            qiText = itemView.findViewById(R.id.qi_text);
            originalText = itemView.findViewById(R.id.original_text);
        }
    }

    /**
     * Receives card taps; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
