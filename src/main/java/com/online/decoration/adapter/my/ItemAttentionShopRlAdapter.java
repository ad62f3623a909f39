/*
 * Binds ProductBusinessBean rows that show a shop name and picture. Tapping a row's main area
 * opens ShopActivity, passing the shop's business id in a Bundle. Tapping the cancel text reports
 * the row position to OnItemClickListener together with the CANCEL type code. The listener must be
 * set before a cancel tap, because the handler calls it without checking. The flag can be read and
 * changed later through getFlag and setFlag.
 */
package com.online.decoration.adapter.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.ui.shop.ShopActivity;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.SwipeMenuView;

public class ItemAttentionShopRlAdapter extends ListBaseAdapter<ProductBusinessBean> {

    private int flag = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * Type code passed to onItemClick when a row's cancel text is tapped.
     */
    public static final int CANCEL = 1;

    public ItemAttentionShopRlAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Chains to the one-argument constructor so the context is set the same way in both.
     */
    public ItemAttentionShopRlAdapter(Context context, int flag) {
        this(context);
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Only stores the value; nothing here redraws rows that are already bound.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_attention_shop_list, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ProductBusinessBean model = mDataList.get(position);
        // A null or empty name is shown as empty text, so a recycled row never keeps an earlier
        // shop's name.
        viewHolder.shopNameText.setText(TextUtils.isEmpty(model.getBusinessName()) ? "" : model.getBusinessName());
        ImageUtil.display(viewHolder.shopImg, model.getBusinessPic(), 4);

        // 点击事件处理
        viewHolder.mainItemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read again from mDataList when the tap happens, at the position
                // captured during binding. If the list changes without a rebind, this can point at
                // a different shop.
                Bundle bundle = new Bundle();
                bundle.putString("SHOP_ID", mDataList.get(position).getBusinessId());
                // Opens the shop screen through the base class's Go helper, passing the bundle
                // that holds the id under the SHOP_ID key.
                Go(ShopActivity.class, bundle, false);
            }
        });
        viewHolder.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the cancel together with this row's bound position. The caller decides
                // what to do with the item.
                onItemClickListener.onItemClick(position, CANCEL);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLl, mainItemLl;
        private SwipeMenuView swipeMenuView;
        private ImageView shopImg;
        private TextView shopNameText, cancelText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each holder looks up its views once, so rebinding only updates text, the image and
            // listeners.
            itemLl = itemView.findViewById(R.id.item_ll);
            swipeMenuView = itemView.findViewById(R.id.swipe_menu_view);
            mainItemLl = itemView.findViewById(R.id.main_item_ll);
            shopImg = itemView.findViewById(R.id.shop_img);
            shopNameText = itemView.findViewById(R.id.shop_name_text);
            cancelText = itemView.findViewById(R.id.cancel_text);
        }
    }
}
