/*
 * Fills member cells from UserBean items: getPic is loaded as a head picture through
 * ImageUtil.displayHead, and the nickname is set, shown as empty when it is null or empty. Cells
 * share the adapter as click listener. A tap is turned into an adapter position with the
 * RecyclerView kept between attach and detach, then passed to the optional listener.
 */
package com.online.decoration.adapter.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.my.UserBean;
import com.online.decoration.utils.ImageUtil;

/**
 * Users who joined a group buy, shown side by side as head and nickname. Clicks are reported by
 * adapter position through an optional listener.
 */
public class ItemGroupProudctAdapter extends ListBaseAdapter<UserBean> implements View.OnClickListener {
    private RecyclerView recyclerView;
    private int flag = 0;

    public ItemGroupProudctAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // From here on mContext is the parent's context rather than the one passed to the
        // constructor.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_product_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        ViewHolder holder = (ViewHolder) rHolder;
        UserBean info = mDataList.get(position);
        ImageUtil.displayHead(holder.headImg, info.getPic(), true);
        // Setting "" for a missing nickname clears the text a recycled cell may still show from
        // its previous user.
        holder.nameText.setText(TextUtils.isEmpty(info.getNickname()) ? "" : info.getNickname());
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImg;
        private TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nameText = itemView.findViewById(R.id.name_text);
        }
    }

    @Override
    public void onClick(View v) {
        // Depends on recyclerView having been set by onAttachedToRecyclerView; the position, which
        // can be NO_POSITION (-1), goes to the listener unchecked.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    /**
     * Optional; while it is null, taps on a cell do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the list this adapter is attached to, for onClick; onDetachedFromRecyclerView
        // clears it again.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
