/*
 * Binds TransportsBean records into rows of a vertical timeline: each row shows the formatted
 * creation time, a status text and icon picked from a string status code, and connector views
 * whose visibility depends on where the row sits in the list. Row clicks go through the adapter
 * itself. onCreateViewHolder makes this adapter the listener of every row view, onClick turns that
 * view back into an adapter position using the RecyclerView stored in onAttachedToRecyclerView,
 * and the position is passed to the optional OnItemClickListener. The stored RecyclerView is
 * cleared again on detach, so onClick relies on the adapter being attached.
 */
package com.online.decoration.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.DateUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.order.TransportsBean;

/**
 * 运输列表
 */
public class ItemOrderTransportRvAdapter extends ListBaseAdapter<TransportsBean> implements View.OnClickListener{
    private int flag = 0;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    public ItemOrderTransportRvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemOrderTransportRvAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is replaced by the parent's context, so inflation and later resource use
        // follow the RecyclerView's context rather than the one given to the constructor.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_order_transport_list, parent, false);
        // Every row view shares this adapter as its click listener; onClick works out which row
        // was tapped from the view alone.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        TransportsBean bean = mDataList.get(position);
        holder.timeText.setText(DateUtil.getDateTime(bean.getCreateTime()));
        // Switching on a String needs getStatus() to be non-null, or the switch throws
        // NullPointerException. A code outside "0" to "3" matches no case, so a recycled holder
        // keeps the status text, phone and icon of the row it showed before.
        switch (bean.getStatus())
        {
            // Code "0" clears all three views so that a recycled row shows no leftover content.
            case "0":
                holder.statusText.setText("");
                holder.phoneText.setText("");
                holder.iconImg.setImageDrawable(null);
                break;
            case "1":
                holder.statusText.setText("工厂准备中");
                holder.phoneText.setText("");
                holder.iconImg.setImageResource(R.mipmap.icon_plan);
                break;
            case "2":
                // The isEmpty check keeps a null name from being concatenated as the word "null".
                // With an empty name the row reads only the fixed prefix ending in the colon.
                holder.statusText.setText("已发货 配送师傅："+(TextUtils.isEmpty(bean.getName()) ? "": bean.getName()));
                holder.phoneText.setText( TextUtils.isEmpty(bean.getMobile()) ? "": bean.getMobile());
                holder.iconImg.setImageResource(R.mipmap.icon_receive);
                break;
            case "3":
                holder.statusText.setText("已签收");
                holder.phoneText.setText( "");
                holder.iconImg.setImageResource(R.mipmap.icon_success_black);
                break;
        }
        // topV and bottomV are set to INVISIBLE rather than GONE, so they still keep their space
        // in the layout. Each branch sets all four views, because a recycled holder may carry the
        // visibility left by another position.
        if(mDataList.size()==1){
            holder.topV.setVisibility(View.INVISIBLE);
            holder.circleDivImg.setVisibility(View.GONE);
            holder.iconImg.setVisibility(View.VISIBLE);
            holder.bottomV.setVisibility(View.INVISIBLE);
        }else{
            // With three items, row 0 shows the icon and bottomV only, row 1 shows the circle with
            // both topV and bottomV, and row 2 shows the circle with topV only. Only the first
            // row's status icon is ever visible when there is more than one item.
            if(position == 0){
                holder.topV.setVisibility(View.INVISIBLE);
                holder.circleDivImg.setVisibility(View.GONE);
                holder.iconImg.setVisibility(View.VISIBLE);
                holder.bottomV.setVisibility(View.VISIBLE);
            }else if(position == mDataList.size()-1){
                holder.topV.setVisibility(View.VISIBLE);
                holder.circleDivImg.setVisibility(View.VISIBLE);
                holder.iconImg.setVisibility(View.GONE);
                holder.bottomV.setVisibility(View.INVISIBLE);
            }else{
                holder.topV.setVisibility(View.VISIBLE);
                holder.circleDivImg.setVisibility(View.VISIBLE);
                holder.iconImg.setVisibility(View.GONE);
                holder.bottomV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the seven child views, looked up once when the row is created so that binding does not
     * search the layout again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder{
        private View topV;
        private ImageView iconImg;
        private View bottomV;
        private TextView statusText;
        private ImageView circleDivImg;
        private TextView phoneText;
        private TextView timeText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.icon_img);
            statusText = itemView.findViewById(R.id.status_text);
            phoneText = itemView.findViewById(R.id.phone_text);
            timeText = itemView.findViewById(R.id.time_text);
            topV = itemView.findViewById(R.id.top_v);
            circleDivImg = itemView.findViewById(R.id.circle_div_img);
            bottomV = itemView.findViewById(R.id.bottom_v);
        }
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view is no longer
        // bound to an adapter position, and that value is passed on to the listener unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        if(onItemClickListener != null){
            onItemClickListener.onItemClick(recyclerView,v,position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the RecyclerView, the tapped row view and its adapter position.
     */
    public interface OnItemClickListener{
        void onItemClick(RecyclerView recyclerView,View view,int position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the RecyclerView so that onClick can map a row view to its position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops the reference so that the adapter does not hold on to a RecyclerView it no longer
        // feeds.
        this.recyclerView = null;
    }
}
