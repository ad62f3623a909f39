/*
 * Binds a list of product parameters into rows that each show a name and a value, and passes row
 * taps to an optional listener. The adapter itself is the click listener of every row view.
 * onClick turns a tapped view into an adapter position through the list saved in
 * onAttachedToRecyclerView. onDetachedFromRecyclerView clears that list.
 */
package com.online.decoration.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductParameterBean;

/**
 * 描述：
 * product list_item adapter  商品参数
 */

public class ItemProductParameterAdapter extends ListBaseAdapter<ProductParameterBean> implements View.OnClickListener {
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private int flag = 0;

    public ItemProductParameterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemProductParameterAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one given to the constructor, so rows are inflated
        // with the context of the list that hosts them.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_parameter_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ProductParameterBean parameterBean = mDataList.get(position);
        // Both texts are set on every bind, and a null or empty value is written as "". A recycled
        // row therefore never keeps an earlier item's name or value.
        viewHolder.titleText.setText(TextUtils.isEmpty(parameterBean.getParameterName()) ? "" : parameterBean.getParameterName());
        viewHolder.contextText.setText(TextUtils.isEmpty(parameterBean.getParameterValue()) ? "" : parameterBean.getParameterValue());
    }

    @Override
    public void onClick(View v) {
        // This needs the list saved by onAttachedToRecyclerView. A row that is being removed can
        // give RecyclerView.NO_POSITION (-1), and that value is still passed to the listener.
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
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contextText;


        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            contextText = (TextView) itemView.findViewById(R.id.context_text);

        }

    }


    // ====== 回调接口 ======

    public interface OnItemClickListener {
        /**
         * Receives the host list, the tapped row view and that row's adapter position.
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
