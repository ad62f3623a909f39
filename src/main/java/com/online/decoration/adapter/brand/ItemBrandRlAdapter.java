/*
 * Binds brand rows, each showing the brand name and icon, up to three tag labels in a
 * FlowTagLayout, and up to three square preview images taken from a comma-separated string. The
 * square side is computed once at construction from the screen width and shared by every row. Each
 * bind resizes the three image slots to that side. The context passed to the constructors must be
 * an Activity because they cast it, and onCreateViewHolder later replaces it with the parent's
 * context.
 */
package com.online.decoration.adapter.brand;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.taglayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class ItemBrandRlAdapter extends ListBaseAdapter<BrandBean> {
    private int flag = 0;
    /**
     * Side length in pixels of each preview image: the screen width minus a 60 dp allowance, split
     * three ways. With a 1080-pixel width and dp2px returning 180, it is (1080 - 180) / 3 = 300.
     */
    private int distance;
    public ItemBrandRlAdapter(Context context) {
        mContext = context;
        distance = (SystemUtil.getWidthPixels((Activity) mContext) - SystemUtil.dp2px(mContext, 60))/3;
    }
    public ItemBrandRlAdapter(Context context, int flag) {
        mContext = context;
        this.flag = flag;
        distance = (SystemUtil.getWidthPixels((Activity) mContext) - SystemUtil.dp2px(mContext, 60))/3;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_brand_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        final BrandBean item = mDataList.get(position);
        mHolder.nameText.setText(item.getBrandName());
        ImageUtil.display(mHolder.iconImg, item.getIcon(), 4);

        // A fresh tag adapter is created on every bind, so no tag list carries over from the row
        // previously shown in a recycled holder.
        TagBrandAdapter adapter = new TagBrandAdapter(mContext);
        List<String> data = new ArrayList<>();
        // Copies at most the first three tag names: five tags give three labels, two tags give
        // two. getTags() must not return null.
        for (int i = 0; i < ((item.getTags().size()>3)?3:item.getTags().size()); i++) {
            data.add(item.getTags().get(i).getTagName());
        }
        mHolder.tagFtl.setAdapter(adapter);
        adapter.clearAndAddAll(data);
        // An empty or null image string hides the whole image row. The other branch sets the row
        // visible again, which a recycled holder needs after it was hidden.
        if (TextUtils.isEmpty(item.getImgs())) {
            mHolder.imgLl.setVisibility(View.GONE);
        } else {
            // The casts require the three image views to sit directly in a LinearLayout; each is
            // forced to a distance-by-distance square.
            LinearLayout.LayoutParams one = (LinearLayout.LayoutParams) mHolder.oneImg.getLayoutParams();
            one.width = one.height = distance;
            mHolder.oneImg.setLayoutParams(one);
            LinearLayout.LayoutParams three = (LinearLayout.LayoutParams) mHolder.threeImg.getLayoutParams();
            three.width = three.height = distance;
            mHolder.threeImg.setLayoutParams(three);
            LinearLayout.LayoutParams two = (LinearLayout.LayoutParams) mHolder.twoImg.getLayoutParams();
            two.width = two.height = distance;
            mHolder.twoImg.setLayoutParams(two);
            // Splitting drops trailing empty strings, so a string made only of commas yields zero
            // parts and also hides the row.
            String[] imgs = item.getImgs().split(",");
            switch (imgs.length) {
                case 0 :
                    mHolder.imgLl.setVisibility(View.GONE);
                    break;
                case 1 :
                    mHolder.imgLl.setVisibility(View.VISIBLE);
                    mHolder.oneImg.setVisibility(View.VISIBLE);
                    // Unused slots are INVISIBLE rather than GONE, so they keep their space and
                    // the shown images stay at fixed positions.
                    mHolder.twoImg.setVisibility(View.INVISIBLE);
                    mHolder.threeImg.setVisibility(View.INVISIBLE);
                    ImageUtil.display(mHolder.oneImg,  imgs[0], 4);
                    break;
                case 2 :
                    mHolder.imgLl.setVisibility(View.VISIBLE);
                    mHolder.oneImg.setVisibility(View.VISIBLE);
                    mHolder.twoImg.setVisibility(View.VISIBLE);
                    mHolder.threeImg.setVisibility(View.INVISIBLE);
                    ImageUtil.display(mHolder.oneImg,  imgs[0], 4);
                    ImageUtil.display(mHolder.twoImg,  imgs[1], 4);
                    break;
                // With three or more URLs, only the first three are shown and the rest are
                // ignored.
                default:
                    mHolder.imgLl.setVisibility(View.VISIBLE);
                    mHolder.oneImg.setVisibility(View.VISIBLE);
                    mHolder.twoImg.setVisibility(View.VISIBLE);
                    mHolder.threeImg.setVisibility(View.VISIBLE);
                    ImageUtil.display(mHolder.oneImg,  imgs[0], 4);
                    ImageUtil.display(mHolder.twoImg,  imgs[1], 4);
                    ImageUtil.display(mHolder.threeImg,  imgs[2], 4);
                    break;
            }
        }
    }
    protected class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconImg;
        private TextView nameText;
        private FlowTagLayout tagFtl;
        private ImageView arrowImg;
        private MaxRecyclerView maxRecyclerView;
        private LinearLayout imgLl;
        private ImageView oneImg;
        private ImageView twoImg;
        private ImageView threeImg;

        /**
         * Caches child views once per inflated row so each bind only sets content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.icon_img);
            nameText = itemView.findViewById(R.id.name_text);
            maxRecyclerView = itemView.findViewById(R.id.recycler_view);
            tagFtl = itemView.findViewById(R.id.tag_ftl);
            arrowImg = itemView.findViewById(R.id.arrow_img);
            imgLl = itemView.findViewById(R.id.img_ll);
            oneImg = itemView.findViewById(R.id.one_img);
            twoImg = itemView.findViewById(R.id.two_img);
            threeImg = itemView.findViewById(R.id.three_img);
        }
    }
}
