/*
 * Binds CategoriesBean items to navigation entries that show an image and a name. Tap handling
 * follows the same pattern as ItemHomeTypeAdapter: the adapter listens on each item view, resolves
 * the position through the RecyclerView held between attach and detach, and forwards it to the
 * OnItemClickListener if one is set.
 */
package com.online.decoration.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.utils.ImageUtil;

public class ItemHomeTypeSmallAdapter extends ListBaseAdapter<CategoriesBean> implements View.OnClickListener{
    private RecyclerView recyclerView;
    private int flag = 0;

    public ItemHomeTypeSmallAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemHomeTypeSmallAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_home_navigation_list, parent, false);
        // A single listener instance serves every inflated entry, and the view passed to onClick
        // identifies which entry was tapped.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        ViewHolder holder = (ViewHolder) rHolder;
        CategoriesBean info = mDataList.get(position);
        // Only the image and the name come from the bean; the item's select state is not shown
        // here.
        ImageUtil.display(holder.navigationImg, info.getImg(), 4);
        holder.nameText.setText(info.getName());
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView navigationImg;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            navigationImg = itemView.findViewById(R.id.navigation_img);
        }
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition gives RecyclerView.NO_POSITION for a view without an adapter
        // position, and that value reaches the listener unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    /**
     * Null until setOnItemClickListener is called, and taps are ignored until then.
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
        // Kept so onClick can map views to positions, and set back to null in
        // onDetachedFromRecyclerView.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
