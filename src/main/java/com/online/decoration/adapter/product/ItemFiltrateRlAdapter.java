/*
 * Shows filter options as text rows. A selected FiltrateBean gets the icon_pitch drawable at the
 * start of its text and a bold typeface, and an unselected one gets neither. Selection is only
 * read from the bean, so toggling it and refreshing the list are up to the code that handles the
 * OnItemClickListener callback. Row clicks come into this adapter's onClick, which maps the view
 * to its position through the RecyclerView stored on attach.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.FiltrateBean;

/**
 * 筛选
 */
public class ItemFiltrateRlAdapter extends ListBaseAdapter<FiltrateBean> implements View.OnClickListener{
    private OnItemClickListener onItemClickListener;

    private RecyclerView recyclerView;
    private OnViewChangeListener mOnViewChangeListener;

    public ItemFiltrateRlAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's context, and onBindViewHolder uses it to
        // load the selection drawable.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_filtrate_adapter, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }
    @SuppressLint({"RecyclerView", "UseCompatLoadingForColors"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        FiltrateBean bean = mDataList.get(position);
        holder.titleText.setText(bean.getName());
        if(bean.isSelect()){
            // The drawable is loaded again on each bind of a selected row, from the context set in
            // onCreateViewHolder.
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_pitch);
            // setCompoundDrawables draws a drawable at its current bounds, which start out empty,
            // so without these bounds the icon would not show. The minimum width and height give
            // the drawable's own size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.titleText.setCompoundDrawables(drawable,null,null,null);
            holder.titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }else{
            // Clearing the drawable and resetting the typeface keeps a recycled row from showing
            // the previous item's selected look.
            holder.titleText.setCompoundDrawables(null,null,null,null);
            holder.titleText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }

    @Override
    public void onClick(View v) {
        // The position may be RecyclerView.NO_POSITION (-1) if the row is no longer bound; the
        // listener gets it as is.
        int position = recyclerView.getChildAdapterPosition(v);
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(recyclerView,v,position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores a position-only callback next to the item click listener.
     */
    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    public interface OnItemClickListener{
        /**
         * Receives the RecyclerView, the tapped row view and its adapter position.
         */
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    public interface OnViewChangeListener{
        void OnClick(int position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onClick relies on this reference, which is set on attach and cleared on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
