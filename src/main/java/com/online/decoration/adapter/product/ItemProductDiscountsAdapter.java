/*
 * Lists a product's insurance names, one text row each, and tells a listener which row was tapped.
 * The adapter itself is every row's click listener. It keeps the RecyclerView from
 * onAttachedToRecyclerView so onClick can turn the tapped view into its current adapter position,
 * and drops that reference on detach.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductInsuranceBean;

public class ItemProductDiscountsAdapter extends ListBaseAdapter<ProductInsuranceBean>
        implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ItemProductDiscountsAdapter.OnItemClickListener onItemClickListener;

    private int flag = 0;

    public ItemProductDiscountsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemProductDiscountsAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_product_discounts_list, parent, false);
        // One listener serves all rows, so the row is worked out when the tap happens rather than
        // captured at bind time.
        view.setOnClickListener(this);
        RecyclerView.ViewHolder viewHolder = new ItemProductDiscountsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemProductDiscountsAdapter.ViewHolder viewHolder = (ItemProductDiscountsAdapter.ViewHolder) holder;

        final ProductInsuranceBean item = mDataList.get(position);

        // A null or empty insurance name shows as empty text.
        viewHolder.discountsText.setText(TextUtils.isEmpty(item.getInsuranceName()) ? "" : item.getInsuranceName());

    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition gives the position at tap time, or RecyclerView.NO_POSITION (-1)
        // when the view no longer maps to an item, and that value is passed on unchanged.
        int postion = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, postion);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView discountsText;

        public ViewHolder(View itemView) {
            super(itemView);

            discountsText = (TextView) itemView.findViewById(R.id.discounts_text);
        }
    }

    /**
     * parent is the attached RecyclerView, view is the tapped row and postion is its adapter
     * position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int postion);
    }

    public void setOnItemClickListener(ItemProductDiscountsAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The stored reference is only used by onClick to look up positions, and it is cleared
        // again on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
