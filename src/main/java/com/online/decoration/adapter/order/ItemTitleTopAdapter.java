/*
 * Renders OrderTitleBean items as order-status tabs, each showing getOrderStatusMessage(). A
 * selected item gets the main colour, bold text and a visible underline view. The adapter only
 * reads getSelect(); changing which item is selected and refreshing the list is left to whoever
 * handles the click callback. Row clicks reach this adapter's onClick, which resolves the position
 * through the RecyclerView captured on attach and forwards it to the OnItemClickListener.
 */
package com.online.decoration.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.order.OrderTitleBean;

/**
 * 顶部分类
 */
public class ItemTitleTopAdapter extends ListBaseAdapter<OrderTitleBean> implements View.OnClickListener{

    private int flag = 0;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    public ItemTitleTopAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemTitleTopAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's context; onBindViewHolder uses mContext
        // later to resolve the tab colours.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_title_order_type_list, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @SuppressLint({"RecyclerView", "UseCompatLoadingForColors"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        OrderTitleBean bean = mDataList.get(position);
        holder.typeText.setText(bean.getOrderStatusMessage());
        // Both branches set the colour, the typeface and the underline visibility, because a
        // recycled holder keeps whatever state its last item left.
        if(bean.getSelect()){
            // The lint suppression above covers this getColor(int) call on Resources, which
            // resolves the colour without a theme.
            holder.typeText.setTextColor(mContext.getResources().getColor(R.color.main));
            holder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            holder.lineView.setVisibility(View.VISIBLE);
        }else{
            holder.typeText.setTextColor(mContext.getResources().getColor(R.color.text_content));
            holder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.lineView.setVisibility(View.GONE);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{
        private TextView typeText;
        private View lineView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type_text);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    @Override
    public void onClick(View v) {
        // The position may be RecyclerView.NO_POSITION (-1) for a view that is no longer bound;
        // the listener receives it as is.
        int position = recyclerView.getChildAdapterPosition(v);
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(recyclerView,v,position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        /**
         * Receives the RecyclerView, the tapped tab view and its adapter position.
         */
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onClick depends on this reference, which exists only between attach and detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
