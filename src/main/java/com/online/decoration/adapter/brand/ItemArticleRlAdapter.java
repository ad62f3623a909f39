/*
 * Binds article rows into a list, each showing a cover image, title, summary, author name and
 * author avatar from an ArticlesBean. Rows come from the inherited mDataList. Each holder wraps
 * one inflated item_article_list view and caches its child lookups, so binding only sets content.
 */
package com.online.decoration.adapter.brand;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.brand.ArticlesBean;
import com.online.decoration.utils.ImageUtil;

public class ItemArticleRlAdapter extends ListBaseAdapter<ArticlesBean> {
    private int flag = 0;
    public ItemArticleRlAdapter(Context context) {
        mContext = context;
    }
    public ItemArticleRlAdapter(Context context, int flag) {
        mContext = context;
        this.flag = flag;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, so from the first created row on,
        // inflation and the base class's Go helpers use the RecyclerView's context.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_article_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        final ArticlesBean item = mDataList.get(position);
        ImageUtil.display(mHolder.productImg, item.getImage(), 4);
        // Null or empty fields become empty strings, so a recycled holder never keeps the previous
        // row's text.
        mHolder.nameText.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        mHolder.contentText.setText(TextUtils.isEmpty(item.getSummary()) ? "" : item.getSummary());
        mHolder.userNameText.setText(TextUtils.isEmpty(item.getUserName()) ? "" : item.getUserName());
        ImageUtil.displayHead(mHolder.userHeadImg, item.getHeadUrl(), true);
    }
    protected class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView productImg;
        private TextView nameText;
        private TextView contentText;
        private ImageView userHeadImg;
        private TextView userNameText;

        /**
         * Looks up each child once per inflated row; the fields are reused on every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            productImg = itemView.findViewById(R.id.product_img);
            nameText = itemView.findViewById(R.id.name_text);
            contentText = itemView.findViewById(R.id.content_text);
            userHeadImg = itemView.findViewById(R.id.user_head_text);
            userNameText = itemView.findViewById(R.id.user_name_text);
        }
    }
}
