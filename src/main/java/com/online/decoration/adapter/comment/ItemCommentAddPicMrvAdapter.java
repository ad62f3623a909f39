/*
 * Shows a grid of picked pictures in square cells, where a bean whose URL is "add" becomes the
 * add-picture placeholder instead of an image. The constructor works out one cell side from the
 * screen width, and each bind sizes the image to that side. Taps go to one optional
 * OnViewChangeListener with the row position and a type: 0 for the picture itself, 1 for the
 * layout around it.
 */
package com.online.decoration.adapter.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.UploadPicBean;
import com.online.decoration.utils.ImageUtil;

/**
 * 添加图片
 */
public class ItemCommentAddPicMrvAdapter extends ListBaseAdapter<UploadPicBean> {

    private OnViewChangeListener mOnViewChangeListener;
    /**
     * distance is the side in pixels of every square picture. When flag is 1, real pictures hide
     * the delete icon; any other value shows it.
     */
    private int distance, flag = 0;

    public ItemCommentAddPicMrvAdapter(Context mContext) {
        this.mContext = mContext;
        // Three cells share the screen width minus 60 dp. For example, if getWidthPixels gives
        // 1080 and dp2px gives 180, each side is (1080 - 180) / 3 = 300. Because of the cast, the
        // context passed in must be an Activity.
        distance = (SystemUtil.getWidthPixels((Activity) mContext) - SystemUtil.dp2px(mContext, 60)) / 3;
    }

    public ItemCommentAddPicMrvAdapter(Context mContext, int flag) {
        this(mContext);
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final int P = position;
        UploadPicBean bean = mDataList.get(position);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.picImg.getLayoutParams();
        layoutParams.width = distance;
        layoutParams.height = distance;
        viewHolder.picImg.setLayoutParams(layoutParams);

        // The placeholder never shows the delete icon, whatever flag is.
        if (bean.getUrl().equals("add")) {
            viewHolder.picImg.setImageResource(R.mipmap.icon_picture_six);
            viewHolder.delImg.setVisibility(View.INVISIBLE);
        } else {
            ImageUtil.display(viewHolder.picImg, bean.getUrl(), 0);
            if (flag == 1) {
                viewHolder.delImg.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.delImg.setVisibility(View.VISIBLE);
            }

            // A real bean with an empty URL hides both views but keeps its cell, since INVISIBLE
            // still takes space. This overrides the visibility set just above.
            if (TextUtils.isEmpty(bean.getUrl())) {
                viewHolder.delImg.setVisibility(View.INVISIBLE);
                viewHolder.picImg.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.delImg.setVisibility(flag == 1 ? View.INVISIBLE : View.VISIBLE);
                viewHolder.picImg.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnViewChangeListener != null) {
                    mOnViewChangeListener.OnClick(P, 0);
                }
            }
        });

        // Type 1 reports taps on the wrapping layout, so the listener can tell them apart from
        // type 0 taps on the image.
        viewHolder.picImgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnViewChangeListener != null) {
                    mOnViewChangeListener.OnClick(P, 1);
                }
            }
        });
    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    public interface OnViewChangeListener {
        void OnClick(int position, int type);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView picImg, delImg;
        private RelativeLayout picImgRl;

        public ViewHolder(View view) {
            super(view);
            picImg = view.findViewById(R.id.pic_img);
            delImg = view.findViewById(R.id.del_img);
            picImgRl = view.findViewById(R.id.pic_img_rl);
        }
    }
}
