/*
 * Binds a list of CommentCountBean to chip views, one inflated row per bean, and turns a tap into
 * a position for the caller. The RecyclerView needed to resolve that position is held only between
 * onAttachedToRecyclerView and onDetachedFromRecyclerView, so taps can be reported only while the
 * adapter is attached. The caller registers with setOnItemClickListener and, after changing
 * selection flags, must refresh the adapter for the chip styles to change, since this adapter
 * changes no flags itself.
 */
package com.online.decoration.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.comment.CommentCountBean;

/**
 * Comment filter chips above the comment list: name with its count, for example "好评(12)". The
 * selected style comes only from each bean's isSelect().
 */
public class ItemCommentCountAdapter extends ListBaseAdapter<CommentCountBean> implements
        View.OnClickListener {

    /**
     * Set on attach and cleared on detach; onClick reads it to turn the clicked view into an
     * adapter position.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public ItemCommentCountAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the parent's context, so the colour lookups in onBindViewHolder use the context of
        // the list that shows the rows rather than the one given to the constructor.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_comment_count_list, parent, false);
        // One shared listener. The row's position is resolved only when it is clicked.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CommentCountBean bean = mDataList.get(position);
        // A null name shows as empty: a bean with no name and num 3 reads "(3)".
        viewHolder.typeText.setText((bean.getName() == null ? "" : bean.getName()) + "(" + bean.getNum() + ")");
        // Colour and background are set in both branches because rows are recycled.
        if (bean.isSelect()) {
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.typeText.setBackgroundResource(R.drawable.main_4_0_bg);
        } else {
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.text_column));
            viewHolder.typeText.setBackgroundResource(R.drawable.wh_4_line_1_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // Valid only while attached. NO_POSITION (-1) is forwarded as is.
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

        /**
         * position is the tapped row's adapter position as the RecyclerView reports it; the row
         * view itself is passed as view.
         */
        void onItemClick(RecyclerView parent, View view, int position);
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
}
