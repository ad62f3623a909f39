/*
 * Binds product insurance entries into rows that each show an insurance name and its comment, and
 * passes row taps to an optional listener. The adapter is the click listener of every row view.
 * onClick turns a tapped view into an adapter position through the list saved in
 * onAttachedToRecyclerView. onDetachedFromRecyclerView clears that list.
 */
package com.online.decoration.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductInsuranceBean;

/**
 * 描述：
 * product list_item adapter  商品保险
 */

public class ItemProductSecurityAdapter extends ListBaseAdapter<ProductInsuranceBean> implements View.OnClickListener {
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private int flag = 0;

    public ItemProductSecurityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemProductSecurityAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the hosting list's context and replaces the one given to the constructor.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_security_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ProductInsuranceBean insuranceBean = mDataList.get(position);
        // The name and comment are set on each bind, and a null or empty value becomes "". A
        // recycled row therefore drops the previous entry's text.
        viewHolder.titleText.setText(TextUtils.isEmpty(insuranceBean.getInsuranceName()) ? "" : insuranceBean.getInsuranceName());
        viewHolder.contextText.setText(TextUtils.isEmpty(insuranceBean.getInsuranceComment()) ? "" : insuranceBean.getInsuranceComment());
    }

    @Override
    public void onClick(View v) {
        // This depends on the list saved by onAttachedToRecyclerView. A row that is being removed
        // can give RecyclerView.NO_POSITION (-1), and that value is still passed on.
        final int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            // The listener is called only when one has been set; with no listener a tap does
            // nothing.
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can map a tapped view to its position; it is set back to null on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView titleText;
        private TextView contextText;


        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            contextText = (TextView) itemView.findViewById(R.id.context_text);

        }

    }


    // ====== 回调接口 ======

    public interface OnItemClickListener {
        /**
         * Called with the host list, the tapped row view and that row's adapter position.
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
