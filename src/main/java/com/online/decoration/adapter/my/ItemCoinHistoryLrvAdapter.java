/*
 * Binds CoinHistoryBean rows. Each row shows a spend or gain label with the amount, the reason and
 * the creation time formatted by DateUtil. Rows are inflated once in onCreateViewHolder and filled
 * by position in onBindViewHolder. No clicks are wired during binding.
 */
package com.online.decoration.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.DateUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.my.CoinHistoryBean;

/**
 * 口袋币记录
 *
 */

public class ItemCoinHistoryLrvAdapter extends ListBaseAdapter<CoinHistoryBean> {

    /**
     * Stored by the two-argument constructor; no binding step here reads it.
     */
    private int flag = 0;
    private OnViewChangeListener mOnViewChangeListener;

    public ItemCoinHistoryLrvAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Sets the context before any row exists, the same way the one-argument constructor does.
     */
    public ItemCoinHistoryLrvAdapter(Context context, int flag) {
        this.mContext = context;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coin_history_list, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CoinHistoryBean model = mDataList.get(position);
        // Type 0 is a spend and shows the amount as stored; any other type is a gain and gets a
        // plus sign. For an amount of 5, type 0 shows "5" and type 1 shows "+5".
        if (model.getType() == 0) {
            viewHolder.typeText.setText("消耗口袋币");
            viewHolder.numText.setText("" + model.getAmount());
        } else {
            viewHolder.typeText.setText("获得口袋币");
            viewHolder.numText.setText("+" + model.getAmount());
        }
        // A null or empty reason is shown as empty text, so a recycled row never keeps an earlier
        // reason.
        viewHolder.reasonText.setText(TextUtils.isEmpty(model.getReason()) ? "" : model.getReason());
        // Concatenating with an empty string turns DateUtil's result into the text set on the row.
        viewHolder.createTimeText.setText("" + DateUtil.getDateTime(model.getCreateTime()));
    }

    public void setViewOnChangeListener(OnViewChangeListener listener) {
        this.mOnViewChangeListener = listener;
    }

    public interface OnViewChangeListener {
        void OnClick(int position, int type);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView typeText, numText, reasonText, createTimeText;

        /**
         * Looks up the four text views once, so binding only sets their text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type_text);
            numText = itemView.findViewById(R.id.num_text);
            reasonText = itemView.findViewById(R.id.reason_text);
            createTimeText = itemView.findViewById(R.id.create_time_text);
        }
    }
}
