/*
 * Binds RecommendBean items to recommendation rows, choosing one of two row layouts from the flag
 * passed to the constructor. Each bind fills the image, notice, name, area, type, formatted price
 * and count texts, and no click handling is attached.
 */
package com.online.decoration.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.main.RecommendBean;
import com.online.decoration.utils.ImageUtil;

public class ItemHomeRecommendRlAdapter extends ListBaseAdapter<RecommendBean> {
    /**
     * A value of 1 selects item_product_list, and any other value, including the default 0,
     * selects item_home_recommend_list.
     */
    private int flag = 0;

    public ItemHomeRecommendRlAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemHomeRecommendRlAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        // Whichever layout is inflated must contain every id the ViewHolder looks up. A missing
        // view leaves its field null, and onBindViewHolder then throws.
        if (flag == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_product_list, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend_list, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        ViewHolder holder = (ViewHolder) rHolder;
        RecommendBean info = mDataList.get(position);
        // Both branches set visibility because holders are recycled: otherwise a notice shown for
        // one item would stay visible for the next item that has none.
        if (TextUtils.isEmpty(info.getNotice())) {
            holder.noticeText.setVisibility(View.GONE);
        } else {
            holder.noticeText.setVisibility(View.VISIBLE);
            holder.noticeText.setText(info.getNotice());
        }
        ImageUtil.display(holder.productImg, info.getImg(), 4);
        holder.nameText.setText(info.getName());
        holder.areaText.setText(info.getArea());
        holder.typeText.setText(info.getType());
        // The price goes through doubleFormat2, while the other numbers are concatenated as they
        // are. For example, a num of 12 shows as "12人已购买".
        holder.priceText.setText(StringUtil.doubleFormat2(info.getPrice()));
        holder.numText.setText(info.getNum() + "人已购买");
        holder.evaluateNumText.setText(info.getEvaluateNum() + "条好评");
        holder.evaluateRateText.setText(info.getEvaluateRate() + "%好评");
        holder.shopText.setText(info.getShop());

    }


    /**
     * Looks up the row's views by id once per inflated row, so binding does not repeat
     * findViewById calls.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImg;
        private TextView noticeText;
        private TextView nameText;
        private TextView areaText;
        private TextView typeText;
        private TextView priceText;
        private TextView numText;
        private TextView evaluateNumText;
        private TextView evaluateRateText;
        private TextView shopText;

        public ViewHolder(View itemView) {
            super(itemView);
            productImg = itemView.findViewById(R.id.product_img);
            noticeText = itemView.findViewById(R.id.notice_text);
            nameText = itemView.findViewById(R.id.name_text);
            areaText = itemView.findViewById(R.id.area_text);
            typeText = itemView.findViewById(R.id.type_text);
            priceText = itemView.findViewById(R.id.price_text);
            numText = itemView.findViewById(R.id.num_text);
            evaluateNumText = itemView.findViewById(R.id.evaluate_num_text);
            evaluateRateText = itemView.findViewById(R.id.evaluate_rate_text);
            shopText = itemView.findViewById(R.id.shop_text);
        }
    }
}
