/*
 * Shows category names as selectable title tabs in a RecyclerView. On each bind the row reads its
 * bean's selected state. A selected row shows its underline view, the main color and bold text.
 * Any other row hides the underline and uses the content color at normal weight. The adapter
 * itself is the click listener for every row. It maps a clicked view back to its position through
 * the RecyclerView it stores on attach, then hands the event to the registered listener.
 */
package com.online.decoration.adapter.sec;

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

public class ItemSecTitleTypeAdapter extends ListBaseAdapter<CategoriesBean> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private int flag = 0;

    public ItemSecTitleTypeAdapter(Context context) {
        this.mContext = context;
    }

    public ItemSecTitleTypeAdapter(Context context,int flag) {
        this.mContext = context;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's, so row colors are resolved against the
        // context the RecyclerView runs in.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_type_list, parent, false);
        // One listener serves all rows, and the row is found from the view at click time rather
        // than from the bound position, so recycled rows report their current position.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder secViewHolder = (ViewHolder) holder;
        final CategoriesBean besn = mDataList.get(position);
        secViewHolder.typeText.setText(besn.getName());
        // Selection is read from the bean on every bind, so a change to it shows only after that
        // row is bound again.
        if(besn.getSelect()){
            secViewHolder.lineView.setVisibility(View.VISIBLE);
            secViewHolder.typeText.setTextColor(
                    mContext.getResources().getColor(R.color.main));
            secViewHolder.typeText.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
        }else{
            // INVISIBLE rather than GONE keeps the underline's space, so the row layout does not
            // shift when selection moves.
            secViewHolder.lineView.setVisibility(View.INVISIBLE);
            secViewHolder.typeText.setTextColor(
                    mContext.getResources().getColor(R.color.text_content));
            secViewHolder.typeText.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
        }

    }



    @Override
    public void onClick(View v) {
        // If the view has no adapter position, for example while it is being removed, this returns
        // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
        int pos = recyclerView.getChildAdapterPosition(v);
        if(null!=onItemClickListener){
            onItemClickListener.onItemClick(recyclerView,v,pos);
        }

    }

    protected class ViewHolder extends RecyclerView.ViewHolder{

        private TextView typeText;

        private View lineView;

        public ViewHolder(View itemView) {
            super(itemView);

            typeText = (TextView)itemView.findViewById(R.id.type_text);

            lineView = (View) itemView.findViewById(R.id.line_view);

        }
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(RecyclerView parent, View view, int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can turn a clicked view into a position; it is cleared again on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

}
