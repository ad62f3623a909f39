/*
 * Shows a list of plain cancel-reason strings in a RecyclerView, one TextView per row, and passes
 * row taps on to an OnItemClickListener. Every inflated row uses the adapter itself as its click
 * listener. onClick turns the tapped view back into an adapter position through the RecyclerView
 * captured in onAttachedToRecyclerView, so taps can only be resolved while the adapter is
 * attached.
 */
package com.online.decoration.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;

public class ItemOrderCancelReasonRvAdapter extends ListBaseAdapter<String> implements View.OnClickListener {

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; onClick
     * dereferences it without a null check.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private int flag = 0;

    public ItemOrderCancelReasonRvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemOrderCancelReasonRvAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_cancel_reason_list, parent, false);
        // One shared listener serves every row, so the holder keeps no position; the row is found
        // at click time instead.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {

        final ViewHolder holder = (ViewHolder) baseViewHolder;
        // The position indexes the inherited mDataList directly, and the string is shown
        // unchanged.
        final String model = mDataList.get(position);

        holder.cancelReasonText.setText(model);

    }


    @Override
    public void onClick(View v) {
        // Asks the RecyclerView rather than the holder, and passes the result to the listener
        // as-is.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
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


    protected class ViewHolder extends RecyclerView.ViewHolder {
        //region 参数
        private TextView cancelReasonText;

        //endregion
        public ViewHolder(View view) {
            super(view);
            this.cancelReasonText = (TextView) view.findViewById(R.id.cancel_reason_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

}
