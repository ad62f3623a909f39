/*
 * Lists family relationships (RelationshipBean) by nickname in a RecyclerView and reports which
 * one was tapped. A selected entry is drawn in the main color and bold; any other is drawn in
 * text_content color and normal weight. As in the category chip adapter, the adapter itself
 * listens to every row root. It maps the tapped view to its adapter position through the
 * RecyclerView captured on attach, then calls OnItemClickListener. Selection is read from each
 * bean's isSelect, so the caller updates the beans and refreshes the adapter after a tap.
 */
package com.online.decoration.adapter.collect;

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
import com.online.decoration.bean.my.RelationshipBean;

public class ItemSelectFamilyAdapter extends ListBaseAdapter<RelationshipBean> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private int flag = 0;

    public ItemSelectFamilyAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemSelectFamilyAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_family_list, parent, false);

        // A single shared listener finds the position when a click happens, so recycled rows
        // report their current position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        RelationshipBean data = mDataList.get(position);
        viewHolder.typeText.setText(data.getNickname());
        // Both branches set the color and the typeface, so a recycled row never keeps the bold
        // style of a previously selected entry.
        if (data.isSelect()) {
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.main));
            viewHolder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);//加粗
        } else {
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.text_content));
            viewHolder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);//不加粗
        }
    }

    @Override
    public void onClick(View view) {
        // Gives NO_POSITION (-1) if the view is no longer bound, and this value is still
        // forwarded.
        int position = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onClick depends on this reference to turn a tapped view into an adapter position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared on detach, so no reference to a RecyclerView that is no longer used is kept.
        this.recyclerView = null;
    }

    /**
     * 子项Item点击事件的监听器
     */
    public interface OnItemClickListener {
        /**
         * Receives the RecyclerView, the tapped row view and its adapter position.
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView typeText;

        public ViewHolder(View view) {
            super(view);
            typeText = view.findViewById(R.id.type_text);
        }
    }

}
