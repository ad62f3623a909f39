/*
 * Shows filter options as CheckBoxes whose checked state mirrors FiltrateBean.isSelect(). Tapping
 * a box writes its new checked state back into the bean, so the list data keeps the current
 * choices without the adapter being notified. Separately, a tap on the row view is routed through
 * this adapter's onClick, which uses the RecyclerView captured on attach to find the position and
 * passes it to the OnItemClickListener.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.FiltrateBean;

/**
 * 筛选-全部
 */
public class ItemFiltrateAllRlAdapter extends ListBaseAdapter<FiltrateBean> implements View.OnClickListener{
    private OnItemClickListener onItemClickListener;

    private RecyclerView recyclerView;
    private OnViewChangeListener mOnViewChangeListener;

    public ItemFiltrateAllRlAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_filtrate_all_adapter, parent, false);
        // The adapter listens on the row's root view, while the CheckBox gets its own listener in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }
    @SuppressLint({"RecyclerView", "UseCompatLoadingForColors"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        FiltrateBean bean = mDataList.get(position);
        holder.titleText.setText(bean.getName());
        // The checked state is restored from the bean on every bind, so a recycled CheckBox shows
        // its own item's choice and not the previous one's.
        holder.titleText.setChecked(bean.isSelect());
        // Each bind installs a fresh listener, replacing the one from the holder's previous item.
        // A CheckBox toggles its checked state before calling its OnClickListener, so isChecked()
        // inside the listener already gives the new value.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes into the item at the position this holder was bound with, captured when
                // the listener was created.
                mDataList.get(position).setSelect(holder.titleText.isChecked());
            }
        });
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox titleText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }

    @Override
    public void onClick(View v) {
        // The resolved position may be RecyclerView.NO_POSITION (-1); it is passed on unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(recyclerView,v,position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores a position-only callback alongside the item click listener.
     */
    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    public interface OnItemClickListener{
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    public interface OnViewChangeListener{
        void OnClick(int position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onClick needs this reference, which is set here and cleared on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
