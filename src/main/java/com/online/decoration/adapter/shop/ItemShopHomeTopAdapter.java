/*
 * Shows category names as tabs in a RecyclerView and highlights the selected one with the column
 * color and bold text. A bean whose name is empty is drawn as a search icon to the right of its
 * (empty) text instead. Clicks go through the adapter as the single row listener. It resolves the
 * row position via the RecyclerView saved in onAttachedToRecyclerView and passes it to the
 * registered listener.
 */
package com.online.decoration.adapter.shop;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.CategoriesBean;

public class ItemShopHomeTopAdapter extends ListBaseAdapter<CategoriesBean> implements
        View.OnClickListener {
    
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private int flag = 0;
    
    public ItemShopHomeTopAdapter(Context context) {
        this.mContext = context;
    }
    
    public ItemShopHomeTopAdapter(Context context,int flag) {
        this.mContext = context;
        this.flag = flag;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Colors and the search drawable are later loaded from this parent context, not the one
        // given to the constructor.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_shop_home_type_list, parent, false);
        // Every row shares this listener, and the position is looked up from the view when
        // clicked, so it stays correct after rows are recycled.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder secViewHolder = (ViewHolder) holder;
        final CategoriesBean besn = mDataList.get(position);
        secViewHolder.typeText.setText(besn.getName());
        // The bean's selection flag decides the style on every bind, so a selection change appears
        // only after the affected rows are rebound.
        if (besn.getSelect()) {
            secViewHolder.typeText.setTextColor(mContext.getResources().getColor(
                    R.color.text_column));
            secViewHolder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            secViewHolder.typeText.setTextColor(mContext.getResources().getColor(
                    R.color.text_content));
            secViewHolder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        
        // The name must be non-null here. An empty name marks the entry that shows only the search
        // icon.
        if (besn.getName().equals("")) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_search);
            // setCompoundDrawables draws nothing sensible without bounds, so they are set to the
            // drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            secViewHolder.typeText.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clearing is needed because rows are recycled: without it, an icon from an earlier
            // empty-name bind would stay on a named row.
            secViewHolder.typeText.setCompoundDrawables(null, null, null, null);
        }
        
    }
 
    @Override
    public void onClick(View v) {
        // The lookup returns RecyclerView.NO_POSITION (-1) for a view no longer bound, and that
        // value reaches the listener unchanged.
        int pos = recyclerView.getChildAdapterPosition(v);
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(recyclerView, v, pos);
        }
        
    }
    
    protected class ViewHolder extends RecyclerView.ViewHolder {
        
        private TextView typeText;
      
        
        public ViewHolder(View itemView) {
            super(itemView);
            
            typeText = (TextView) itemView.findViewById(R.id.type_text);
            
        }
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    
    public interface OnItemClickListener {
        
        void onItemClick(RecyclerView parent, View view, int position);
    }
    
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Saved so onClick can map views to positions; set back to null on detach.
        this.recyclerView = recyclerView;
    }
    
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
    
}
