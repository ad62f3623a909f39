/*
 * Fills brand cells from BrandBean items, loading getIcon through ImageUtil.display and setting
 * the brand name, with a null or empty name shown as empty. Each cell view has the adapter as its
 * click listener. onClick resolves the cell's adapter position through the RecyclerView saved in
 * onAttachedToRecyclerView and hands the cell and position to the listener from
 * setOnItemClickListener. It does nothing when no listener is set. Detaching clears the saved
 * RecyclerView.
 */
package com.online.decoration.adapter.main;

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
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.utils.ImageUtil;

/**
 * Brand grid on the home page: each cell shows the brand icon and name. Cell clicks are reported
 * by adapter position through an optional listener.
 */
public class ItemHomeBrandAdapter extends ListBaseAdapter<BrandBean> implements View.OnClickListener {
    private RecyclerView recyclerView;

    public ItemHomeBrandAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is replaced by the parent's context each time a cell is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_brand_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        ViewHolder holder = (ViewHolder) rHolder;
        BrandBean info = mDataList.get(position);
        ImageUtil.display(holder.brandImg, info.getIcon(), 4);
        // Setting "" for a missing name clears any name a recycled cell still shows.
        holder.nameText.setText(TextUtils.isEmpty(info.getBrandName()) ? "" : info.getBrandName());
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView brandImg;
        private TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            brandImg = itemView.findViewById(R.id.brand_img);
            nameText = itemView.findViewById(R.id.name_text);
        }
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition may return NO_POSITION (-1), which is passed on as is.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    /**
     * Optional; while it is null, cell taps are ignored.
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
        // Stored only for onClick's position lookup, and cleared again on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
