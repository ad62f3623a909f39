/*
 * Shows CityBean rows in a RecyclerView and groups them under first-letter headers. A header
 * appears only on the first row of each run of equal letters, and the last row hides its divider
 * line. Clicks go through a single adapter-wide listener set on every inflated row. That listener
 * resolves the position with the RecyclerView captured in onAttachedToRecyclerView and passes it
 * to OnItemClickListener.
 */
package com.online.decoration.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.my.CityBean;

/**
 * 城市列表
 *
 */

public class ItemCityLrvAdapter extends ListBaseAdapter<CityBean> implements View.OnClickListener {

    private int flag = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the RecyclerView between attach and detach and is null at all other times. onClick
     * relies on it to turn a clicked view into a position.
     */
    private RecyclerView recyclerView;

    public ItemCityLrvAdapter(Context context) {
        this.mContext = context;
    }

    public ItemCityLrvAdapter(Context context, int flag) {
        this.mContext = context;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
        // One shared listener is set when the row is created instead of on every bind. The
        // position is looked up at click time, so it stays correct after items move.
        view.setOnClickListener(this);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CityBean model = mDataList.get(position);
        viewHolder.nameText.setText(model.getName());
        // The first row always shows its letter. Each later row compares its letter with the row
        // before it: letters A, A, B show a header at rows 0 and 2 but not at row 1.
        if (position == 0) {
            viewHolder.letterText.setText(model.getFirstLetter());
            viewHolder.letterText.setVisibility(View.VISIBLE);
        } else {
            // Only adjacent rows are compared, so the list must be sorted by first letter.
            // Otherwise a repeated letter gets a second header.
            if (model.getFirstLetter().equals(mDataList.get(position - 1).getFirstLetter())) {
                viewHolder.letterText.setVisibility(View.GONE);
            } else {
                viewHolder.letterText.setText(model.getFirstLetter());
                viewHolder.letterText.setVisibility(View.VISIBLE);
            }
        }
        // The divider is hidden only under the final row; every other row shows it again, which
        // covers recycled holders.
        if (position == mDataList.size() - 1) {
            viewHolder.lineV.setVisibility(View.GONE);
        } else {
            viewHolder.lineV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns RecyclerView.NO_POSITION (-1) if the view has no current adapter position, and
        // that value is passed on unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stores the RecyclerView so click positions can be resolved.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clears the stored reference once the adapter leaves the RecyclerView.
        this.recyclerView = null;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView letterText, nameText;
        private View lineV;

        public ViewHolder(View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.letter_text);
            nameText = itemView.findViewById(R.id.name_text);
            lineV = itemView.findViewById(R.id.line_v);
        }
    }
}
