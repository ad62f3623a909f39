/*
 * Binds CategoriesBean names into tab views and styles each one from its select flag. Selected
 * tabs show the underline, the main colour and bold text. The others hide the underline but keep
 * its space (INVISIBLE) and use the content colour and normal weight. A tap is turned into an
 * adapter position with the RecyclerView kept from attach to detach and passed to the listener;
 * onClick changes no flags itself.
 */
package com.online.decoration.adapter.product;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.CategoriesBean;

/**
 * Section tabs in the product page title bar. Highlighting comes only from each bean's
 * getSelect(), so callers move the selection by changing those flags and refreshing the adapter.
 */
public class ItemTitleTypeAdapter extends ListBaseAdapter<CategoriesBean> implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Optional; with none set, taps on a tab do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public ItemTitleTypeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext becomes the parent's context, which the colour lookups below then use.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_title_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CategoriesBean bean = mDataList.get(position);
        // The name is set as is; a null name shows as empty text.
        viewHolder.typeText.setText(bean.getName());
        // Both branches set visibility, colour and typeface, so a recycled tab never keeps the
        // previous tab's style.
        if (bean.getSelect()) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.main));
            viewHolder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so selected and unselected tabs
            // take the same room.
            viewHolder.lineView.setVisibility(View.INVISIBLE);
            viewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.text_content));
            viewHolder.typeText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        // The position resolves through recyclerView, which is set only while the adapter is
        // attached; NO_POSITION (-1) reaches the listener unchecked.
        int pos = recyclerView.getChildAdapterPosition(v);
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(recyclerView, v, pos);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView typeText;

        private View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per inflated tab and reused on every bind.
            typeText = (TextView) itemView.findViewById(R.id.type_text);
            lineView = (View) itemView.findViewById(R.id.line_view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(RecyclerView parent, View view, int position);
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

}
