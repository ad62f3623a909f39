/*
 * Shows category beans as single text rows. The selected one is drawn in the main color and bold,
 * and the others in the content color with normal weight. Clicks work as in the area list: the
 * adapter listens on every row and looks up the position through the RecyclerView saved on attach.
 */
package com.online.decoration.adapter.my;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.CategoriesBean;

public class ItemSelectRegionAdapter extends ListBaseAdapter<CategoriesBean> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private int flag = 0;

    private OnItemClickListener onItemClickListener;

    public ItemSelectRegionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemSelectRegionAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_regoin_select_title_list, parent, false);
        // One listener is set per inflated row, so the clicked position is resolved in onClick,
        // not captured at bind.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CategoriesBean bean = mDataList.get(position);
        viewHolder.typeText.setText(bean.getName());
        // Both states set color and typeface, because a recycled holder would otherwise keep a
        // previous row's selected look.
        if (bean.getSelect()) {
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.main));
            viewHolder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.text_content));
            viewHolder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        // The divider is hidden for every row.
        viewHolder.lineView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // NO_POSITION (-1) reaches the listener unchanged if the row has lost its item.
        // recyclerView is null between detach and the next attach.
        int position = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position);
        }
    }

    /**
     * 设置Item的单击事件
     *
     * @param onItemClickListener listener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 事件回调监听
     */
    public interface OnItemClickListener {

        /**
         * 单击事件
         *
         * @param parent   RecyclerView
         * @param view     itemView
         * @param position 位置
         */
        void onItemClick(RecyclerView parent, View view, int position);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Saved for onClick's position lookup and dropped again in onDetachedFromRecyclerView.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView typeText;
        private View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.type_text);
            lineView = (View) itemView.findViewById(R.id.line_view);
        }
    }
}
