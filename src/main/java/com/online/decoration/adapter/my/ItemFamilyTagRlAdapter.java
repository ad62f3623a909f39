/*
 * Lists FamilyTagBean tags, one CheckBox per row labelled with the tag name and checked from the
 * bean's select flag, inflated from the item_family_tag_adapter layout. Row clicks reach the
 * OnItemClickListener in two ways. The root view's click is mapped to a position through the
 * RecyclerView held while attached, and the CheckBox's click carries the position from its bind.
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

public class ItemFamilyTagRlAdapter extends ListBaseAdapter<FamilyTagBean> implements View.OnClickListener{
    private OnViewChangeListener mOnViewChangeListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Only non-null between onAttachedToRecyclerView and onDetachedFromRecyclerView; used to map a
     * clicked view to its position.
     */
    private RecyclerView recyclerView;
    private int selectNum = 0;

    public ItemFamilyTagRlAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        mContext = viewGroup.getContext();
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still applies the layout params from the XML.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_family_tag_adapter, viewGroup, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        FamilyTagBean bean = mDataList.get(position);
        viewHolder.titleText.setText(bean.getTagName());
        // Restored from the bean on each bind, since holders are reused across positions; the
        // CheckBox's own toggle on tap is not copied into the bean here.
        viewHolder.titleText.setChecked(bean.isSelect());
        viewHolder.titleText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Reports the bound position, fixed when this listener was created.
                onItemClickListener.onItemClick(recyclerView, view, position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Resolved when the click happens; a view no longer in the list gives NO_POSITION (-1),
        // which is still forwarded.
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
