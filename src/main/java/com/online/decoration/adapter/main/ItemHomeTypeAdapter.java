/*
 * Shows CategoriesBean names as a row of category tabs and highlights any item whose getSelect is
 * true with a visible line, the main color and bold text. Every tab view shares the adapter as its
 * click listener. onClick turns the view into an adapter position through the RecyclerView kept
 * from onAttachedToRecyclerView and forwards it to OnItemClickListener. Nothing here changes
 * getSelect, so a new highlight appears only after the beans change and the item is rebound.
 */
package com.online.decoration.adapter.main;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.CategoriesBean;

public class ItemHomeTypeAdapter extends ListBaseAdapter<CategoriesBean> implements View.OnClickListener{
    private RecyclerView recyclerView;
    private int flag = 0;

    public ItemHomeTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemHomeTypeAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Resets mContext to the parent's context, which the color lookups in onBindViewHolder
        // then use.
        mContext = parent.getContext();
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_home_type_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        ViewHolder holder = (ViewHolder) rHolder;
        CategoriesBean info = mDataList.get(position);
        holder.typeText.setText(info.getName());
        // Each branch sets line, color and typeface together, so a recycled tab never mixes
        // selected and unselected styling. INVISIBLE rather than GONE keeps the line's space, so
        // the tab height stays the same when the selection changes.
        if (info.getSelect()) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.typeText.setTextColor(mContext.getResources().getColor(R.color.main));
            holder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.typeText.setTextColor(mContext.getResources().getColor(R.color.text_content));
            holder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView typeText;
        private View lineView;
        public ViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type_text);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the RecyclerView stored on attach. A view with no adapter position yields
        // RecyclerView.NO_POSITION, which is forwarded as it is.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    /**
     * Optional; when none is set, clicks are dropped.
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
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
