/*
 * Shows business locations (ProductBusinessBean) as rows of a RecyclerView using the
 * item_shop_address_list layout. The flag field picks one of two row modes: with 1, each row shows
 * a select checkbox and a navigation text, and taps on that text are passed to
 * OnViewChangeListener with the row position. With any other value, each row shows the right-hand
 * block instead, whose phone icon opens the dialer. In both modes, tapping the row body puts the
 * row's bean into a Bundle under "BEAN" and passes it with ShopDetailActivity to the inherited Go
 * helper. In mode 1, setViewOnChangeListener must be called before a navigation tap can be
 * handled.
 */
package com.online.decoration.adapter.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.ui.shop.ShopDetailActivity;
import com.online.decoration.utils.ImageUtil;

public class ItemBusinessesRlAdapter extends ListBaseAdapter<ProductBusinessBean> {


    private OnViewChangeListener mOnViewChangeListener;

    /**
     * Any value other than 1, including the default 0, gives the phone and right-block mode.
     */
    private int flag = 0;//1 显示选择框和导航

    public ItemBusinessesRlAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemBusinessesRlAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's context, so that inflation and the
        // later startActivity use the context of the hosting view hierarchy.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_address_list, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        ProductBusinessBean data = mDataList.get(position);
        viewHolder.centerNameText.setText(TextUtils.isEmpty(data.getCenterName()) ? "" : data.getCenterName());
        // An empty distance still gets the unit: "3.2" shows "3.2km", and an empty value shows " -
        // km".
        viewHolder.distanceText.setText((TextUtils.isEmpty(data.getDistance()) ? " - " : data.getDistance()) + "km");
        // Each end of the range prefers the morning or night time, then falls back to the start or
        // end service time, then to "". For example, an empty morning time, a start time of
        // "09:00" and a night time of "18:00" give "09:00 - 18:00"; all empty gives " - ".
        viewHolder.timeText.setText((TextUtils.isEmpty(data.getMorningTime()) ? (TextUtils.isEmpty(data.getStartServiceTime()) ? "" : data.getStartServiceTime()) : data.getMorningTime())
                + " - " + (TextUtils.isEmpty(data.getNightTime()) ? (TextUtils.isEmpty(data.getEndServiceTime()) ? "" : data.getEndServiceTime()) : data.getNightTime()));
        viewHolder.businessNameText.setText(TextUtils.isEmpty(data.getBusinessName()) ? "" : data.getBusinessName());
        viewHolder.addressText.setText(TextUtils.isEmpty(data.getAddress()) ? "" : data.getAddress());
        // The listener is reattached on every bind, so a recycled holder never keeps a listener
        // from an earlier row.
        viewHolder.businessLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.w("businessNameText ");
                Bundle bundle = new Bundle();
                // The bean is read from mDataList when the click happens, using the position
                // captured at bind time, so it reflects the list as it is at that moment.
                bundle.putSerializable("BEAN", mDataList.get(position));
                Go(ShopDetailActivity.class, bundle, false);

            }
        });

        // Both branches set the visibility of every toggled view, so a recycled holder that was
        // bound in the other mode is fully reset.
        if (flag == 1) {
            viewHolder.shopImg.setVisibility(View.GONE);
            viewHolder.navigationText.setVisibility(View.VISIBLE);
            viewHolder.selectCb.setVisibility(View.VISIBLE);
            viewHolder.rightLl.setVisibility(View.GONE);
            ImageUtil.display(viewHolder.shopImg, data.getBusinessPic(), 4);
            // The checkbox only mirrors the bean's select value; nothing in this adapter writes a
            // checkbox change back to the bean.
            viewHolder.selectCb.setChecked(data.isSelect());
            viewHolder.navigationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands only the position to the listener; the caller looks up the bean
                    // itself.
                    mOnViewChangeListener.OnClick(position);
                }
            });
        } else {
            viewHolder.shopImg.setVisibility(View.GONE);
            viewHolder.navigationText.setVisibility(View.GONE);
            viewHolder.rightLl.setVisibility(View.VISIBLE);
            viewHolder.selectCb.setVisibility(View.GONE);
            // The message icon is hidden in this mode, and its listener below only writes a log
            // entry.
            viewHolder.messageText.setVisibility(View.GONE);
            viewHolder.messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logs.w("messageText ");
                }
            });
            viewHolder.phoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data_1 = Uri.parse("tel:" + data.getMobile());
                    intent.setData(data_1);
                    mContext.startActivity(intent);
                }
            });

        }

    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    /**
     * 回调
     */
    public interface OnViewChangeListener {
        /**
         * Receives the adapter position of the row whose navigation text was tapped.
         */
        void OnClick(int postion);
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not repeat the
     * findViewById lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout businessLl;
        private final TextView centerNameText;
        private final TextView distanceText;
        private final ImageView messageText;
        private final ImageView phoneText;
        private final TextView timeText;
        private final TextView businessNameText;
        private final TextView addressText;
        private final ImageView shopImg;
        private final LinearLayout rightLl;
        private final TextView navigationText;
        private final CheckBox selectCb;

        public ViewHolder(View view) {
            super(view);
            businessLl = view.findViewById(R.id.business_ll);
            centerNameText = view.findViewById(R.id.center_name_text);
            distanceText = view.findViewById(R.id.distance_text);
            messageText = view.findViewById(R.id.message_text);
            phoneText = view.findViewById(R.id.phone_text);
            timeText = view.findViewById(R.id.time_text);
            businessNameText = view.findViewById(R.id.businessName_text);
            addressText = view.findViewById(R.id.address_text);
            shopImg = view.findViewById(R.id.shop_img);
            rightLl = view.findViewById(R.id.right_ll);
            navigationText = view.findViewById(R.id.navigation_text);
            selectCb = view.findViewById(R.id.select_cb);
        }

    }

}
