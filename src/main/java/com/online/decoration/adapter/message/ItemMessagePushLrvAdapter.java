/*
 * Displays pushed messages in a RecyclerView, with one row for each MessagePushBean in the base
 * class's mDataList. onCreateViewHolder inflates the row layout and caches its three text views in
 * a ViewHolder. onBindViewHolder then fills in the title, the message body and a labelled push
 * time for the row at that position.
 */
package com.online.decoration.adapter.message;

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
import com.online.decoration.bean.my.MessagePushBean;

/**
 * 消息推送列表
 *
 */

public class ItemMessagePushLrvAdapter extends ListBaseAdapter<MessagePushBean> {

    private int flag = 0;
    private OnViewChangeListener mOnViewChangeListener;

    /**
     * Sets the base-class context so the adapter has one before any row is created.
     */
    public ItemMessagePushLrvAdapter(Context context) {
        this.mContext = context;
    }

    public ItemMessagePushLrvAdapter(Context context, int flag) {
        this.mContext = context;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the stored context with the RecyclerView's own, so inflation uses the hosting
        // view's context.
        mContext = parent.getContext();
        // Passing the parent with attachToRoot false lets the layout params resolve, while
        // RecyclerView still does the attaching itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_push_list, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final MessagePushBean model = mDataList.get(position);
        // A null or empty title is shown as empty text, which also clears any text left from an
        // earlier item when the row is recycled.
        viewHolder.titleText.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
        viewHolder.msgText.setText(TextUtils.isEmpty(model.getMsg()) ? "" : model.getMsg());
        // Puts the fixed push-time label in front of the string DateUtil.getDateTime builds from
        // the stored creation time.
        viewHolder.createTimeText.setText("推送时间：" + DateUtil.getDateTime(model.getCreateTime()));
    }

    public void setViewOnChangeListener(OnViewChangeListener listener) {
        this.mOnViewChangeListener = listener;
    }

    public interface OnViewChangeListener {
        void OnClick(int position, int type);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText, msgText, createTimeText;

        /**
         * Views are looked up once for each holder, so rebinding does not repeat findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            msgText = itemView.findViewById(R.id.msg_text);
            createTimeText = itemView.findViewById(R.id.create_time_text);
        }
    }
}
