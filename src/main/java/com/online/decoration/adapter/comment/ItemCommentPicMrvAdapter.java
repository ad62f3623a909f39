/*
 * Shows a list of picture paths as square images sized from the screen width, and reports each tap
 * with the tapped index to an optional OnViewChangeListener.
 */
package com.online.decoration.adapter.comment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.utils.ImageUtil;

/**
 * 评论图片
 */
public class ItemCommentPicMrvAdapter extends ListBaseAdapter<String> {

    private OnViewChangeListener mOnViewChangeListener;

    private int distance;

    public ItemCommentPicMrvAdapter(Context mContext) {
        this.mContext = mContext;
        // Three images share the screen width minus 48 dp. For example, with a width of 1080 px
        // and dp2px giving 144, each side is (1080 - 144) / 3 = 312 px. Because of the cast, the
        // context must be an Activity.
        distance = (SystemUtil.getWidthPixels((Activity) mContext) - SystemUtil.dp2px(mContext, 48)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_pic_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String picPath = mDataList.get(position);

        // The cast expects the image to sit inside a LinearLayout in item_comment_pic_list. Width
        // and height are both set, so each cell is square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.picImg.getLayoutParams();
        layoutParams.width = distance;
        layoutParams.height = distance;
        viewHolder.picImg.setLayoutParams(layoutParams);

        ImageUtil.display(viewHolder.picImg, picPath, 0);
        viewHolder.picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnViewChangeListener != null) {
                    // position is the bind-time index captured in the closure.
                    // ItemCommentLrvAdapter uses it to open the zoom view at that picture.
                    mOnViewChangeListener.OnClick(position);
                }
            }
        });
    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    public interface OnViewChangeListener {
        void OnClick(int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView picImg;

        public ViewHolder(View view) {
            super(view);
            picImg = view.findViewById(R.id.pic_img);
        }
    }
}
