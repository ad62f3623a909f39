/*
 * Lists area beans grouped by first letter, showing the letter and a divider only on the first row
 * of each run of equal letters. Selected areas get a leading icon and bold text. The adapter
 * itself is the click listener on every row: when a click happens, it resolves the row's position
 * through the RecyclerView it keeps while attached and passes it to the registered listener.
 */
package com.online.decoration.adapter.my;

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
import com.online.decoration.bean.my.AreaBean;

public class ItemRegionLrvAdapter extends ListBaseAdapter<AreaBean> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private int flag = 0;

    private OnItemClickListener onItemClickListener;

    public ItemRegionLrvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemRegionLrvAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_regoin_select_list, parent, false);
        // The listener is registered once per inflated row, not per bind, so one listener serves
        // all rows and the position comes from onClick instead of from bind time.
        view.setOnClickListener(this);
        return new ItemRegionLrvAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AreaBean bean = mDataList.get(position);
        viewHolder.nameText.setText(bean.getName());
        // Position 0 always shows its letter. Later rows show one only when their letter differs
        // from the row above, so the data must be ordered by first letter for the groups to form.
        if (position == 0) {
            viewHolder.letterText.setText(bean.getFirstLetter());
            viewHolder.letterText.setVisibility(View.VISIBLE);
            viewHolder.lineV.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility explicitly, because a recycled holder would otherwise
            // keep the previous row's header state.
            if (bean.getFirstLetter().equals(mDataList.get(position - 1).getFirstLetter())) {
                viewHolder.letterText.setVisibility(View.GONE);
                viewHolder.lineV.setVisibility(View.GONE);
            } else {
                viewHolder.letterText.setText(bean.getFirstLetter());
                viewHolder.letterText.setVisibility(View.VISIBLE);
                viewHolder.lineV.setVisibility(View.VISIBLE);
            }
        }
        if (bean.isSelect()) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_pitch);
            // setCompoundDrawables draws using the drawable's bounds, so the icon needs them set
            // before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            viewHolder.nameText.setCompoundDrawables(drawable, null, null, null);
            viewHolder.nameText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }else{
            // Cleared so that a recycled holder does not keep the icon and bold text from a
            // selected row.
            viewHolder.nameText.setCompoundDrawables(null, null, null, null);
            viewHolder.nameText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

        }
    }

    @Override
    public void onClick(View view) {
        // The position is looked up at click time. It is RecyclerView.NO_POSITION (-1) if the row
        // no longer has an item, and the listener receives that value unchanged. recyclerView is
        // null after detach.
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
        // Kept so onClick can map a view to its adapter position, and cleared on detach so the
        // adapter no longer refers to that view.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView letterText;
        private TextView nameText;
        private View lineV;

        public ViewHolder(View itemView) {
            super(itemView);
            letterText = (TextView) itemView.findViewById(R.id.letter_text);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            lineV = (View) itemView.findViewById(R.id.line_v);
        }
    }
}
