/*
 * Lists shop pictures in one of two modes chosen by flag. With flag 1, each row shows actImg at a
 * fixed banner size computed once in the constructor. With any other flag, each row shows img at
 * full screen width with its height wrapped to the picture. Both modes load the picture URL
 * through ImageUtil.display. A row whose bean is null or has no picture starts no load.
 */
package com.online.decoration.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.shop.ShopOtherBesn;
import com.online.decoration.utils.ImageUtil;

public class ItemShopPicRlAdapter extends ListBaseAdapter<ShopOtherBesn> {
    
    private int flag = 0;
    
    private int w;
    private int h;
    
    public ItemShopPicRlAdapter(Context context) {
        this.mContext = context;
    }
    
    public ItemShopPicRlAdapter(Context context, int flag) {
        this.mContext = context;
        this.flag = flag;
        // The context must be an Activity. For example, a 1080px screen with 20dp worth 60px gives
        // w = 1020 and h = 1020 * 2 / 5 = 408 (integer division).
        w = SystemUtil.getWidthPixels((Activity) mContext) - SystemUtil.dp2px(mContext, 20);
        // The one-argument constructor leaves w and h at 0, but it also leaves flag at 0, so bind
        // never reaches the branch that uses them.
        h = w * 2 / 5;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This context is cast to Activity on every bind, so the RecyclerView's own context must
        // be an Activity as well.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_product_pic_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder secViewHolder = (ViewHolder) holder;
        final ShopOtherBesn besn = mDataList.get(position);
        int width = SystemUtil.getWidthPixels((Activity) mContext);
        // Both image views have their visibility set on every bind because rows are recycled. Only
        // one of them shows per mode.
        if (flag != 1) {
            secViewHolder.img.setVisibility(View.VISIBLE);
            secViewHolder.actImg.setVisibility(View.GONE);
            
            ViewGroup.LayoutParams lp = secViewHolder.img.getLayoutParams();
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            secViewHolder.img.setLayoutParams(lp);
            secViewHolder.img.setMaxWidth(width);
            // Caps the height at ten times the screen width; for example, 1080px allows up to
            // 10800px.
            secViewHolder.img.setMaxHeight(width * 10);
            // When there is nothing to load, the view keeps whatever drawable an earlier bind left
            // in it.
            if (besn != null && !TextUtils.isEmpty(besn.getPic())) {
                ImageUtil.display(secViewHolder.img, besn.getPic(),
                        4);
            }
            
        } else {
            secViewHolder.img.setVisibility(View.GONE);
            secViewHolder.actImg.setVisibility(View.VISIBLE);
            
            ViewGroup.LayoutParams lp = secViewHolder.actImg.getLayoutParams();
            lp.width = w;
            lp.height = h;
            secViewHolder.actImg.setLayoutParams(lp);
            
            if (besn != null && !TextUtils.isEmpty(besn.getPic())) {
                ImageUtil.display(secViewHolder.actImg, besn.getPic(),
                        4);
            }
        }
        
    }
    
    protected class ViewHolder extends RecyclerView.ViewHolder {
        
        private ImageView img;
        private ImageView actImg;
        
        public ViewHolder(View itemView) {
            super(itemView);
            
            img = (ImageView) itemView.findViewById(R.id.img);
            actImg = (ImageView) itemView.findViewById(R.id.act_img);
        }
    }
}
