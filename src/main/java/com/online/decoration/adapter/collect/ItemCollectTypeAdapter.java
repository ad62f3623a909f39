/*
 * Renders category chips (CategoriesBean) in a RecyclerView and reports taps on them. A selected
 * category gets white text on main_4_0_bg; any other gets text_column text on wh_4_line_1_bg. The
 * adapter is itself the click listener for every row root: it finds the adapter position through
 * the RecyclerView stored in onAttachedToRecyclerView, then forwards it to OnItemClickListener.
 * Selection is only read from each bean, so the caller must change getSelect and refresh the
 * adapter for a tap to show.
 */
package com.online.decoration.adapter.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.CategoriesBean;

public class ItemCollectTypeAdapter extends ListBaseAdapter<CategoriesBean> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private int flag = 0;

    public ItemCollectTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemCollectTypeAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect_type_list, parent, false);
        // One listener serves all rows and resolves the position when a click happens, so a
        // recycled row reports its current position rather than one fixed at creation.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        CategoriesBean data = mDataList.get(position);
        viewHolder.typeText.setText(data.getName());
        // Both branches set both the color and the background, so a recycled chip never keeps the
        // previous row's selected look.
        if (data.getSelect()) {
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.typeText.setBackgroundResource(R.drawable.main_4_0_bg);
        } else {
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.text_column));
            viewHolder.typeText.setBackgroundResource(R.drawable.wh_4_line_1_bg);
        }

        // The cast only works if item_ll is the row's root view, because RecyclerView gives its
        // direct children this params type.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemLl.getLayoutParams();
        // Only the first chip gets a 20dp left inset; every chip gets 10dp on the top, right and
        // bottom. With two chips, this gives a 20dp start, then 10dp between them.
        if (position == 0) {
            lp.setMargins(SystemUtil.dp2px(mContext, 20), SystemUtil.dp2px(mContext, 10),SystemUtil.dp2px(mContext, 10),SystemUtil.dp2px(mContext, 10));
        } else {
            lp.setMargins(0, SystemUtil.dp2px(mContext, 10),SystemUtil.dp2px(mContext, 10),SystemUtil.dp2px(mContext, 10));
        }
        // Params are set in both branches, so a holder recycled from position 0 loses its 20dp
        // left margin.
        viewHolder.itemLl.setLayoutParams(lp);
    }


    @Override
    public void onClick(View view) {
        // RecyclerView returns NO_POSITION (-1) for a view that is not currently bound, and that
        // value is passed on to the listener unchanged.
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
        // Keeps the RecyclerView that the adapter is attached to; onClick relies on this reference
        // to resolve positions.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropped on detach, so the adapter does not hold a detached RecyclerView.
        this.recyclerView = null;
    }

    /**
     * 子项Item点击事件的监听器
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout itemLl;
        private final TextView typeText;
        private final View lineView;

        public ViewHolder(View view) {
            super(view);
            typeText = view.findViewById(R.id.type_text);
            itemLl = view.findViewById(R.id.item_ll);
            lineView = view.findViewById(R.id.line_view);
        }

    }

}
