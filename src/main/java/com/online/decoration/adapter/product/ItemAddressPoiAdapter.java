/*
 * Lists AMap PoiItem search results as rows that show the point's title, an address line built
 * from its parts and an optional pin icon. The flag from the second constructor controls the icon:
 * 1 hides it, and any other value shows a coloured pin on the first row and grey pins on the
 * others. mContext comes only from the constructor and is used to inflate the rows, and this
 * adapter installs no click handling.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;

public class ItemAddressPoiAdapter extends ListBaseAdapter<PoiItem> {
    private int flag = 0;

    public ItemAddressPoiAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemAddressPoiAdapter(Context context, int flag){
        this(context);
        this.flag =  flag;
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the constructor's context, because unlike the other adapters this one
        // does not take the parent's context.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_address_poi_adapter, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint({"RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        PoiItem bean = mDataList.get(position);
        holder.titleText.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        // The line joins province, city, district (adName) and snippet, with each empty or null
        // part turned into "". The title is appended only inside the snippet branch. For example,
        // parts "A", "B", "C" with snippet "D" and title "T" give "ABCDT", while the same parts
        // with an empty snippet give "ABC" and leave out the title.
        holder.detailText.setText( (TextUtils.isEmpty(bean.getProvinceName()) ? "": bean.getProvinceName())+
                (TextUtils.isEmpty(bean.getCityName())? "": bean.getCityName()) +
                (TextUtils.isEmpty(bean.getAdName())? "": bean.getAdName()) +
                (TextUtils.isEmpty(bean.getSnippet())? "": bean.getSnippet() +
                        (TextUtils.isEmpty(bean.getTitle())? "":bean.getTitle())));

        // Visibility is set in both branches, since a recycled holder may come from either state.
        if(flag == 1){
            holder.picImg.setVisibility(View.GONE);
        }else{
            holder.picImg.setVisibility(View.VISIBLE);
            // Only position 0 gets the coloured pin, and every later row gets the grey one,
            // whatever the list contains.
            if(position == 0){
                holder.picImg.setImageResource(R.mipmap.icon_address_color);
            }else{
                holder.picImg.setImageResource(R.mipmap.icon_address_gray);
            }
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView picImg;
        private TextView titleText;
        private TextView detailText;
        private View lineV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picImg = itemView.findViewById(R.id.pic_img);
            titleText = itemView.findViewById(R.id.title_text);
            detailText = itemView.findViewById(R.id.detail_text);
            lineV = itemView.findViewById(R.id.line_v);
        }
    }
}
