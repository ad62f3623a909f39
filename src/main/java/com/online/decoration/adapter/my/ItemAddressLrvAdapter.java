/*
 * Binds AddressBean rows that show a name, a phone number, one joined address line and a default
 * badge. The flag chosen in the constructor decides whether the selection checkbox is hidden (0)
 * or shown (any other value). Both the edit icon and the checkbox report back through
 * OnViewChangeListener with the row position and a type code: 1 for edit, 0 for select. The
 * listener has to be set with setViewOnChangeListener before any click, because both handlers call
 * it directly.
 */
package com.online.decoration.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.my.AddressBean;

/**
 * 收货地址列表
 *
 */

public class ItemAddressLrvAdapter extends ListBaseAdapter<AddressBean> {

    private int flag = 0;
    private OnViewChangeListener mOnViewChangeListener;

    public ItemAddressLrvAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Pass 0 to hide the row checkboxes, as the one-argument constructor does, or any other value
     * to show them.
     */
    public ItemAddressLrvAdapter(Context context, int flag) {
        this.mContext = context;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address_list, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final AddressBean model = mDataList.get(position);
        viewHolder.nameText.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());
        viewHolder.phoneText.setText(TextUtils.isEmpty(model.getMobile()) ? "" : model.getMobile());
        // The line is built only when a province is present; without one it is empty even if the
        // other parts are set. Each later part is added after two spaces only if it is non-empty,
        // so province "A", an empty city, area "C" and detail "D" give "A  C  D".
        String address = TextUtils.isEmpty(model.getProvinceCn()) ? "" :
                model.getProvinceCn() + (TextUtils.isEmpty(model.getCityCn()) ? "" : "  " + model.getCityCn()) +
                        (TextUtils.isEmpty(model.getAreaCn()) ? "" : "  " + model.getAreaCn()) +
                        (TextUtils.isEmpty(model.getDetailAddr()) ? "" : "  " + model.getDetailAddr());
        viewHolder.addressText.setText(address);
        // Only a value of 1 shows the default badge. Both branches set visibility, so a recycled
        // row never keeps the badge from an earlier item.
        int isDefault = model.getDefaultFlag();
        if (isDefault == 1) {
            viewHolder.defaultText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.defaultText.setVisibility(View.GONE);
        }
        viewHolder.editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 means edit. The position is the one captured at bind time, so the list
                // must be rebound after items are inserted or removed.
                mOnViewChangeListener.OnClick(position, 1);
            }
        });
        viewHolder.selectCb.setVisibility(flag == 0 ? View.GONE : View.VISIBLE);
        // The checked state comes from the bean, so a selection must be stored in the model and
        // the row rebound before it shows.
        viewHolder.selectCb.setChecked(model.isFlag());
        // A click listener is used here rather than a checked-change listener. The setChecked call
        // during binding therefore never triggers it; only user taps do.
        viewHolder.selectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 means the selection checkbox was tapped.
                mOnViewChangeListener.OnClick(position, 0);
            }
        });
    }

    public void setViewOnChangeListener(OnViewChangeListener listener) {
        this.mOnViewChangeListener = listener;
    }

    /**
     * Implementers must provide both overloads; this adapter only calls the (position, type) form.
     */
    public interface OnViewChangeListener {
        void OnClick(int position);

        void OnClick(int position, int type);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout nameLl;
        private TextView nameText, phoneText, addressText, defaultText;
        private ImageView editImg;
        private CheckBox selectCb;

        public ViewHolder(View itemView) {
            super(itemView);
            nameLl = itemView.findViewById(R.id.name_ll);
            nameText = itemView.findViewById(R.id.name_text);
            phoneText = itemView.findViewById(R.id.phone_text);
            addressText = itemView.findViewById(R.id.address_text);
            defaultText = itemView.findViewById(R.id.default_text);
            editImg = itemView.findViewById(R.id.edit_img);
            selectCb = itemView.findViewById(R.id.select_cb);
        }
    }
}
