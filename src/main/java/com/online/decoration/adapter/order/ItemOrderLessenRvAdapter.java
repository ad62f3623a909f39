/*
 * Shows the savings steps of a group purchase as a vertical list of LessenBean items. The status
 * string picks each row's message and badge, and the last row is highlighted in the main colour.
 * When there is more than one row, the last row also gets a "why" toggle. Tapping it flips that
 * bean's select flag and redraws the whole list, and the next bind shows or hides the explanation
 * note from that flag. Whole-row taps go to an OnItemClickListener through the RecyclerView
 * captured on attach, as in onClick below.
 */
package com.online.decoration.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.order.LessenBean;

/**
 * 查看结伴进度
 */
public class ItemOrderLessenRvAdapter extends ListBaseAdapter<LessenBean> implements View.OnClickListener {

    /**
     * Available only between attach and detach; onClick relies on it to map a tapped row back to
     * its position.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private int flag = 0;

    public ItemOrderLessenRvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemOrderLessenRvAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_lessen_status_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {

        final ViewHolder holder = (ViewHolder) baseViewHolder;
        final LessenBean model = mDataList.get(position);

        // The colour is set on every bind because holders are recycled. With three items, position
        // 2 gets the main colour and positions 0 and 1 get text_def.
        if (position == mDataList.size() - 1) {
            holder.lessenMessageText.setTextColor(mContext.getResources().getColor(R.color.main));
        } else {
            holder.lessenMessageText.setTextColor(mContext.getResources().getColor(R.color.text_def));
        }

        // A status other than "2", "5" or "10" matches no case, so the message and badge keep
        // whatever the recycled holder showed last.
        switch (model.getStatus()) {
            case "2":
                holder.lessenMessageText.setText("已为您省" + StringUtil.intToDoubleFormat(model.getLessen()) + "元");
                // The latest step, the last position, gets the coloured badge, and earlier steps
                // get the gray variant.
                holder.lessenStatusText.setBackgroundResource(position == mDataList.size() - 1 ? R.mipmap.team_two : R.mipmap.team_two_gray);
                break;
            case "5":
                holder.lessenMessageText.setText("又为您省" + StringUtil.intToDoubleFormat(model.getLessen()) + "元");
                holder.lessenStatusText.setBackgroundResource(position == mDataList.size() - 1 ? R.mipmap.team_five : R.mipmap.team_five_gray);
                break;
            case "10":
                holder.lessenMessageText.setText("再为您省" + StringUtil.intToDoubleFormat(model.getLessen()) + "元");
                holder.lessenStatusText.setBackgroundResource(position == mDataList.size()-1 ? R.mipmap.team_ten : R.mipmap.team_ten);
                break;
        }

        // The position != 0 check excludes a one-item list, where position 0 is both first and
        // last. With three items, only position 2 gets the toggle.
        if (position != 0 && position == mDataList.size() - 1) {
            holder.whyImg.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so it captures this bind's model rather than a
            // stale one from a recycled holder.
            holder.lessenStatusLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toggle state is kept on the bean, not the holder, so it survives
                    // recycling. notifyDataSetChanged then rebinds the rows, and the isSelect
                    // branch below reads the new value.
                    model.setSelect(!model.isSelect());
                    notifyDataSetChanged();

                }
            });
            if (model.isSelect()) {
                holder.whyNoteText.setVisibility(View.VISIBLE);
                holder.whyImg.setImageResource(R.mipmap.btn_why_color);
            } else {
                holder.whyNoteText.setVisibility(View.GONE);
                holder.whyImg.setImageResource(R.mipmap.btn_why);
            }

            // The note text is filled even while hidden, so it is ready when the toggle shows it.
            // The amount comes from getAgainLessen, not getLessen.
            holder.whyNoteText.setText("比购买时又省了" + StringUtil.intToDoubleFormat(model.getAgainLessen()) + "元，拼团结束后原路返还给您");
        } else {
            // Rows that are not the toggle row must hide both views and clear the listener,
            // because a recycled holder may previously have been bound as the last row.
            holder.whyImg.setVisibility(View.GONE);
            holder.whyNoteText.setVisibility(View.GONE);
            holder.lessenStatusLl.setOnClickListener(null);
        }

    }


    @Override
    public void onClick(View v) {
        // Asks the RecyclerView for the tapped view's adapter position and passes it to the
        // listener unchanged.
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


    /**
     * Looks up the five row views once per inflated row so that onBindViewHolder can reuse them on
     * every bind.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        //region 参数
        private LinearLayout lessenStatusLl;
        private TextView lessenStatusText;
        private TextView lessenMessageText;
        private ImageView whyImg;
        private TextView whyNoteText;

        //endregion
        public ViewHolder(View view) {
            super(view);
            this.lessenStatusLl = (LinearLayout) view.findViewById(R.id.lessen_status_ll);
            this.lessenStatusText = (TextView) view.findViewById(R.id.lessen_status_text);
            this.lessenMessageText = (TextView) view.findViewById(R.id.lessen_message_text);
            this.whyImg = (ImageView) view.findViewById(R.id.why_img);
            this.whyNoteText = (TextView) view.findViewById(R.id.why_note_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

}
