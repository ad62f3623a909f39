/*
 * Shows a bottom popup that lists ProductParameterBean rows in a one-column grid above a confirm
 * button. The layout root mMenuView and mContext come from BaseBottomPopupWindow. A confirm tap
 * forwards to the optional listener and then always dismisses, and setAdapter replaces the rows.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductParameterAdapter;
import com.online.decoration.bean.product.ProductParameterBean;

import java.util.List;

/**
 * 商品参数
 */
public class ParameterPopupWindow extends BaseBottomPopupWindow {
    private TextView parameterTitleText;
    private RecyclerView recyclerView;
    private ItemProductParameterAdapter adapter;
    private TextView confirmText;

    public ParameterPopupWindow(Context context) {
        // With no listener, confirm only dismisses the window.
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public ParameterPopupWindow(final Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_product_parameter);
        parameterTitleText = mMenuView.findViewById(R.id.parameter_title_text);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        confirmText = mMenuView.findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, while the popup is still showing.
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
                dismiss();
            }
        });
        setGoldenHeight();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Item taps only log their position and change no state.
        adapter = new ItemProductParameterAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemProductParameterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView parent, @NonNull View view, int position) {
                Logs.w("position = " + position);

            }
        });
    }

    public void setAdapter(List<ProductParameterBean> list) {
        adapter.setDataList(list);
    }

}
