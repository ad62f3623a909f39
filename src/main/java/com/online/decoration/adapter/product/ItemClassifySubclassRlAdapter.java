/*
 * Shows sub-categories as tiles made of a square image and a name. The tile edge length is worked
 * out once in the constructor from the screen width and applied to every image on bind. Items
 * without an image get a placeholder drawable, and the others are loaded through
 * ImageUtil.display.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.utils.ImageUtil;

/**
 * 商品分类-商品子类列表
 */
public class ItemClassifySubclassRlAdapter extends ListBaseAdapter<CategoriesBean> {
    private int flag = 0;
    /**
     * Edge length in pixels of each square tile image, fixed when the adapter is built.
     */
    private int distance = 0;

    /**
     * The context is cast to Activity to read the screen width, so passing any other Context
     * throws ClassCastException. For example, a 1080 px wide screen where 10 dp is 30 px gives
     * 1080*11/15 = 792, then 792 - 90 = 702, and 702/3 = 234 px; the integer division drops any
     * remainder.
     */
    public ItemClassifySubclassRlAdapter(Context mContext) {
        this.mContext = mContext;
        // three square images per row in 11/15 of the screen width, minus the gaps
        distance = (SystemUtil.getWidthPixels((Activity) mContext) * 11 / 15 - SystemUtil.dp2px(mContext,  10) * 3)/ 3;
    }

    public ItemClassifySubclassRlAdapter(Context mContext, int flag) {
        this(mContext);
        this.flag = flag;
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only inflation uses the parent's context; distance was already computed from the
        // constructor's context.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_classify_detail, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint({"RecyclerView", "UseCompatLoadingForColors"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CategoriesBean bean = mDataList.get(position);
        // The cast requires top_img's parent in item_classify_detail to be a LinearLayout, or it
        // throws ClassCastException. Width and height are both set to distance so the image stays
        // square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.topImg.getLayoutParams();
        layoutParams.height = distance;
        layoutParams.width = distance;
        holder.topImg.setLayoutParams(layoutParams);
        // An empty or null image URL shows the placeholder, so a recycled tile never keeps an
        // earlier item's picture.
        if(TextUtils.isEmpty(bean.getImg()))
            holder.topImg.setImageResource(R.drawable.def_4_0_bg);
        else
            ImageUtil.display(holder.topImg, bean.getImg(), 4);
        // As in the category list, an empty name leaves the recycled holder's previous text in
        // place.
        if(!TextUtils.isEmpty(bean.getName()))
            holder.nameText.setText(bean.getName());

    }

    protected class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView topImg;
        private TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topImg = itemView.findViewById(R.id.top_img);
            nameText = itemView.findViewById(R.id.name_text);
        }
    }
}
