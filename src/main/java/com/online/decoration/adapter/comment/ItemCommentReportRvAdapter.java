/*
 * Lists report reasons, each with a checkbox tied to its bean's select state, and reports taps on
 * a whole row to an optional OnItemClickListener. The adapter itself is the row click listener. It
 * needs the RecyclerView recorded on attach to turn a tapped view into a position. Checkbox taps
 * write straight into the bean, so any number of reasons can be selected at once.
 */
package com.online.decoration.adapter.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.comment.ReportTypeBean;

/**
 * 举报类型
 */
public class ItemCommentReportRvAdapter extends ListBaseAdapter<ReportTypeBean> implements View.OnClickListener {

    private int flag = 0;

    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public ItemCommentReportRvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemCommentReportRvAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_report_list, parent, false);
        // One listener serves every row, and it looks up the position at click time rather than
        // capturing it at bind time.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ReportTypeBean reportTypeBean = mDataList.get(position);

        viewHolder.reportText.setText(TextUtils.isEmpty(reportTypeBean.getName()) ? "" : reportTypeBean.getName());
        // Restoring the check state from the bean on each bind keeps a recycled row from showing
        // another row's tick.
        viewHolder.selectCb.setChecked(reportTypeBean.isSelect());
        viewHolder.selectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the box's new state into the bean, so the choice survives scrolling and
                // can be read back from the data list.
                mDataList.get(position).setSelect(viewHolder.selectCb.isChecked());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition gives the row's current adapter position. It can be
        // RecyclerView.NO_POSITION while a row is being removed, and that value is passed on
        // unchanged.
        int position = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared on detach so the adapter does not keep a RecyclerView it no longer serves.
        this.recyclerView = null;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox selectCb;
        private TextView reportText;

        public ViewHolder(View view) {
            super(view);
            selectCb = view.findViewById(R.id.select_cb);
            reportText = view.findViewById(R.id.report_text);
        }
    }
}
