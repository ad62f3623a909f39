/*
 * Shows a popup that lists product discount entries, held as ProductInsuranceBean items, in a
 * single column. It is closed with its cancel icon or by a tap on the backdrop. setAdapter
 * replaces the entries, and the panel height is capped near 61.8% of the screen after the first
 * layout pass.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductDiscountsPopupAdapter;
import com.online.decoration.bean.product.ProductInsuranceBean;

import java.util.List;

public class DiscountsPopupWindow extends BaseBottomPopupWindow {
    private TextView titleText;
    private RecyclerView recyclerView;
    private ItemProductDiscountsPopupAdapter adapter;
    private ImageView popupCancelImg;


    public DiscountsPopupWindow(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     */
    @SuppressLint("InflateParams")
    public DiscountsPopupWindow(Context context, View.OnClickListener listener) {
        super(context, R.layout.popup_product_discounts);
        titleText = mMenuView.findViewById(R.id.title_text);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        popupCancelImg = mMenuView.findViewById(R.id.popup_cancel_img);
        // The cancel icon only dismisses the popup.
        popupCancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setGoldenHeight();
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new ItemProductDiscountsPopupAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setAdapter(adapter);
        // Item clicks only write the position to the log; nothing is selected or passed back to
        // the caller.
        adapter.setOnItemClickListener(new ItemProductDiscountsPopupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                Logs.w("position = " + position);
            }
        });
    }

    /**
     * Replaces the displayed entries through the adapter's setDataList.
     */
    public void setAdapter(List<ProductInsuranceBean> list) {
        adapter.setDataList(list);
    }

}
