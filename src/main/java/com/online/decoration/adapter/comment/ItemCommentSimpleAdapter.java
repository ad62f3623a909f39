/*
 * Fills short comment rows from CommentBean items: the user's head picture is loaded through
 * ImageUtil.displayHead, and the name and comment text are set, with null or empty values shown as
 * empty text. Each inflated row shares the adapter as its click listener. onClick turns the tapped
 * view into an adapter position with the RecyclerView stored on attach, and passes it to the
 * listener set by setOnItemClickListener, if any. The stored RecyclerView is cleared on detach, so
 * clicks depend on the adapter being attached.
 */
package com.online.decoration.adapter.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.comment.CommentBean;
import com.online.decoration.utils.ImageUtil;

/**
 * Short comment rows for the product page summary: head, user name and the comment text cut to
 * two lines. Row clicks are reported by adapter position through an optional listener.
 */
public class ItemCommentSimpleAdapter extends ListBaseAdapter<CommentBean> implements View.OnClickListener {
    private RecyclerView recyclerView;
    private int flag = 0;

    public ItemCommentSimpleAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's, so the context used afterwards belongs
        // to the list showing the rows.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_simple_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        ViewHolder holder = (ViewHolder) rHolder;
        CommentBean info = mDataList.get(position);
        ImageUtil.displayHead(holder.userHeadImg, info.getUserHeadUrl(), true);
        // TextUtils.isEmpty covers both null and "", so a missing name clears any text left over
        // from a recycled row.
        holder.userNameText.setText(TextUtils.isEmpty(info.getUserName()) ? "" : info.getUserName());
        holder.commentText.setText(TextUtils.isEmpty(info.getComment()) ? "" : info.getComment());
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView userHeadImg;
        private TextView userNameText;
        private TextView commentText;

        public ViewHolder(View itemView) {
            super(itemView);
            userHeadImg = itemView.findViewById(R.id.user_head_img);
            userNameText = itemView.findViewById(R.id.user_name_text);
            commentText = itemView.findViewById(R.id.comment_text);
        }
    }

    @Override
    public void onClick(View v) {
        // The result may be NO_POSITION (-1) and is passed on unchanged, so listeners need to
        // check it before indexing the list.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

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
