/*
 * Shows a product's insurance names in rows inflated from item_product_discounts_popup_list and
 * reports which row was tapped. The adapter is the click listener of every row. It maps the tapped
 * view to its current adapter position through the RecyclerView it stores in
 * onAttachedToRecyclerView and clears in onDetachedFromRecyclerView. A bind writes only the
 * insurance name; the other row views keep what the layout gives them.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductInsuranceBean;

public class ItemProductDiscountsPopupAdapter extends ListBaseAdapter<ProductInsuranceBean>
        implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ItemProductDiscountsPopupAdapter.OnItemClickListener onItemClickListener;

    private int flag = 0;

    public ItemProductDiscountsPopupAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemProductDiscountsPopupAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent's context gives rows the parent's theme, and mContext then
        // refers to that context.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_product_discounts_popup_list, parent, false);
        // Every row shares this adapter as its listener, so the position comes from the
        // RecyclerView at tap time instead of being captured in bind.
        view.setOnClickListener(this);
        RecyclerView.ViewHolder viewHolder = new ItemProductDiscountsPopupAdapter.ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemProductDiscountsPopupAdapter.ViewHolder viewHolder = (ItemProductDiscountsPopupAdapter.ViewHolder) holder;

        final ProductInsuranceBean item = mDataList.get(position);

        // The insurance name goes into the cut-price text, and a null or empty name shows as empty
        // text.
        viewHolder.cutPriceText.setText(TextUtils.isEmpty(item.getInsuranceName()) ? "" : item.getInsuranceName());

    }

    @Override
    public void onClick(View v) {
        // The position is looked up at tap time; a view no longer tied to an item yields
        // RecyclerView.NO_POSITION (-1), which reaches the listener as is. A tap is passed on only
        // when a listener has been set.
        int postion = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, postion);
        }
    }

    /**
     * Looks up each view of the popup row once per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout leftLl;
        private TextView cutPriceText;
        private TextView cutNoticeText;
        private TextView cutNoticeBigText;
        private TextView cutTimeText;
        private TextView nowText;
        private ImageView isGetImg;

        public ViewHolder(View itemView) {
            super(itemView);

            leftLl = (LinearLayout) itemView.findViewById(R.id.left_ll);
            cutPriceText = (TextView) itemView.findViewById(R.id.cut_price_text);
            cutNoticeText = (TextView) itemView.findViewById(R.id.cut_notice_text);
            cutNoticeBigText = (TextView) itemView.findViewById(R.id.cut_notice_big_text);
            cutTimeText = (TextView) itemView.findViewById(R.id.cut_time_text);
            nowText = (TextView) itemView.findViewById(R.id.now_text);
            isGetImg = (ImageView) itemView.findViewById(R.id.is_get_img);
        }
    }

    /**
     * parent is the attached RecyclerView, view is the tapped row and postion is its adapter
     * position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int postion);
    }

    public void setOnItemClickListener(ItemProductDiscountsPopupAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can resolve positions; it is set to null again when the adapter is
        // detached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
