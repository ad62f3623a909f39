/*
 * Binds FamilyTagBean items to rows that each hold one CheckBox, taking its text from the tag name
 * and its checked state from the bean's select flag. Clicks reach the registered
 * OnItemClickListener by two routes. A tap on a row's root view is turned into a position at click
 * time through the attached RecyclerView, while a tap on the CheckBox reports the position it was
 * bound with.
 */
package com.online.decoration.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.my.FamilyTagBean;

public class ItemFamilyEditTagRlAdapter extends ListBaseAdapter<FamilyTagBean> implements View.OnClickListener{
    private OnViewChangeListener mOnViewChangeListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Set on attach and cleared on detach; both click routes pass it to the listener.
     */
    private RecyclerView recyclerView;
    private int selectNum = 0;

    public ItemFamilyEditTagRlAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_family_edit_tag_adapter, viewGroup, false);
        // The adapter itself handles root-view clicks, so one listener serves every row.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        FamilyTagBean bean = mDataList.get(position);
        viewHolder.titleText.setText(bean.getTagName());
        // Set on every bind so a recycled CheckBox never keeps the previous row's state; a tap
        // toggles the widget, and this code does not write that back to the bean.
        viewHolder.titleText.setChecked(bean.isSelect());
        viewHolder.titleText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time rather than looking it up at click time.
                onItemClickListener.onItemClick(recyclerView, view, position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Returns RecyclerView.NO_POSITION (-1) if the view is not a current child, and that value
        // is passed on unchanged.
        int position = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        this.recyclerView = null;
    }


    //========ViewHolder========
    protected class ViewHolder extends RecyclerView.ViewHolder {
        
        private CheckBox titleText;
            
        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (CheckBox) itemView.findViewById(R.id.title_text);
        }
    }

    //单击事件
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }


    public interface OnViewChangeListener {
        void OnClick(int position);
    }

}
