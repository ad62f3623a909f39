/*
 * Shows FamilyBean members as rows with an avatar, a marker image when isMaster is 1, a name and a
 * tag; rows whose isSelf is 1 show the fixed name "我" with the tag hidden. Three clicks are
 * handled. The root view reports a position looked up through the attached RecyclerView, and the
 * tag text calls onTagClick with the bound position. The look text packs the bound row's bean into
 * a Bundle under "BEAN" and passes it to Go with FamilyWishActivity.
 */
package com.online.decoration.adapter.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.my.FamilyBean;
import com.online.decoration.ui.my.family.FamilyWishActivity;
import com.online.decoration.utils.ImageUtil;

public class ItemMyFamilyMrlvAdapter extends ListBaseAdapter<FamilyBean> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    private int flag = 0;

    public ItemMyFamilyMrlvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemMyFamilyMrlvAdapter(Context mContext, int flag) {
        this(mContext);
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_family_list, viewGroup, false);
        // Root-view clicks go to onClick below, which finds the position when tapped.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FamilyBean bean = mDataList.get(position);
        ImageUtil.displayHead(viewHolder.userHeadImg, bean.getMemberAvatar(), true);
        // Both branches set visibility, since a recycled holder may still show the marker from its
        // previous row.
        if (bean.getIsMaster() == 1) {
            viewHolder.createImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.createImg.setVisibility(View.GONE);
        }
        if (bean.getIsSelf() == 1) {
            viewHolder.userNameText.setText("我");
            viewHolder.tagText.setVisibility(View.GONE);
        } else {
            // Any other isSelf value, including 0, shows nickname and tag; a null or empty value
            // becomes "" so stale text from a reused view is cleared.
            viewHolder.userNameText.setText(TextUtils.isEmpty(bean.getMemberNickname()) ? "" : bean.getMemberNickname());
            viewHolder.tagText.setText(TextUtils.isEmpty(bean.getMemberTag()) ? "" : bean.getMemberTag());
            // Made visible again because a holder last used for an isSelf row had it hidden.
            viewHolder.tagText.setVisibility(View.VISIBLE);
        }
        viewHolder.lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Reads the list again at click time using the position captured at bind;
                // putSerializable means FamilyBean must be Serializable.
                bundle.putSerializable("BEAN", mDataList.get(position));
                Go(FamilyWishActivity.class, bundle, false);
            }
        });
        viewHolder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onTagClick(position);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Maps the tapped root view to its position via the RecyclerView stored on attach;
        // NO_POSITION (-1) is forwarded if the view is not a child.
        int position = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        this.recyclerView = null;
    }

    //========ViewHolder========
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userHeadImg;
        private ImageView createImg;
        private TextView userNameText;
        private TextView tagText;
        private TextView lookText;

        public ViewHolder(View itemView) {
            super(itemView);
            userHeadImg = (ImageView) itemView.findViewById(R.id.user_head_img);
            createImg = (ImageView) itemView.findViewById(R.id.create_img);
            userNameText = (TextView) itemView.findViewById(R.id.user_name_text);
            tagText = (TextView) itemView.findViewById(R.id.tag_text);
            lookText = (TextView) itemView.findViewById(R.id.look_text);
        }
    }

    //单击事件
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);

        /**
         * Called only from the tag text's click, with the position bound for that row.
         */
        void onTagClick(int position);
    }

}
