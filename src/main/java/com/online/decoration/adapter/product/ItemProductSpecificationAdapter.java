/*
 * Binds product specification groups into rows, each with a group title and a flow of size tags.
 * Every bind builds a new ProductSizeTagAdapter for the row and connects its tag callback to that
 * row's group data. A tag click marks only that size as selected in the group's list and refreshes
 * the row's tags. It then passes the row position and tag index to the listener set by
 * setViewOnChangeListener. Taps on the row itself go to the item click listener through the list
 * saved on attach.
 */
package com.online.decoration.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductSizeBean;
import com.online.decoration.bean.product.ProductSizeListBean;
import com.online.decoration.widget.taglayout.FlowTagLayout;

/**
 * 描述：
 * product list_item adapter  商品规格分类
 */

public class ItemProductSpecificationAdapter extends ListBaseAdapter<ProductSizeListBean> implements View.OnClickListener {
    private RecyclerView recyclerView;
    private OnViewChangeListener mOnViewChangeListener;
    private OnItemClickListener onItemClickListener;
    private int flag = 0;
    /**
     * Points to the tag adapter of the most recently bound row and is replaced on every bind.
     */
    private ProductSizeTagAdapter tagAdapter;

    public ItemProductSpecificationAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemProductSpecificationAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the hosting list's context. The same context is later given to each row's
        // tag adapter.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_specification_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ProductSizeListBean model = mDataList.get(position);
        // The row title is the size group of the first entry. A null or empty list clears the
        // title.
        if (model.getProductSizeBeanList() != null && model.getProductSizeBeanList().size() > 0) {
            viewHolder.titleText.setText(((ProductSizeBean) model.getProductSizeBeanList().get(0)).getSizeGroup());
        } else {
            viewHolder.titleText.setText("");
        }
        // each row keeps its own tag adapter so a click refreshes the right row
        final ProductSizeTagAdapter rowTagAdapter = new ProductSizeTagAdapter(mContext);
        tagAdapter = rowTagAdapter;
        viewHolder.tagFtl.setTagCheckedMode(1);
        viewHolder.tagFtl.setAdapter(rowTagAdapter);
        rowTagAdapter.clearAndAddAll(model.getProductSizeBeanList());
        rowTagAdapter.setViewOnChangeListener(new ProductSizeTagAdapter.OnViewChangeListener() {
            @Override
            public void OnClick(int i, boolean checked) {
                // All selections in the group are cleared first, so exactly one size is selected
                // after the click. Tapping index 2 in a group of four leaves only entry 2
                // selected. The checked flag from the tag layout is not read.
                if (model.getProductSizeBeanList().size() > 0) {
                    for (int j = 0; j < model.getProductSizeBeanList().size(); j++) {
                        ((ProductSizeBean) model.getProductSizeBeanList().get(j)).setSelect(false);
                    }
                }
                ((ProductSizeBean) model.getProductSizeBeanList().get(i)).setSelect(true);
                // Refills the row's tags from the updated list so the new selection is drawn.
                rowTagAdapter.clearAndAddAll(model.getProductSizeBeanList());
                // There is no null check here, so setViewOnChangeListener must be called before
                // any tag is tapped. position is the value captured when the row was bound.
                mOnViewChangeListener.OnClick(position, i);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // This needs the list saved by onAttachedToRecyclerView. A row that is being removed can
        // give RecyclerView.NO_POSITION (-1).
        final int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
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
        private FlowTagLayout tagFtl;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            tagFtl = (FlowTagLayout) itemView.findViewById(R.id.tag_ftl);
        }

    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    public interface OnViewChangeListener {
        /**
         * Receives the row position and the index of the tapped size within that row's group.
         */
        void OnClick(int position, int i);
    }

    // ====== 回调接口 ======

    public interface OnItemClickListener {
        /**
         * Called with the host list, the tapped row view and its adapter position, and only when a
         * listener has been set.
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
