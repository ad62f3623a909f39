/*
 * Shows a bottom popup listing a product's insurance options in a single-column list, with a
 * confirm text that closes it. The constructor looks up the views in mMenuView, which the base
 * class builds from popup_product_security. It makes the confirm text dismiss the popup, calls
 * setGoldenHeight and then creates the adapter, so setAdapter works any time after construction.
 * Item taps are only logged, and no choice is passed back to the caller.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductSecurityAdapter;
import com.online.decoration.bean.product.ProductInsuranceBean;

import java.util.List;

public class SecurityPopupWindow extends BaseBottomPopupWindow {

    /**
     * Public so callers can reach the list's data or listeners directly; it is null until
     * initRecyclerView runs at the end of the constructor.
     */
    public ItemProductSecurityAdapter adapter;

    /** 保险标题 */
    private TextView securityTitleText;
    /** 保险列表 */
    private RecyclerView recyclerView;
    /** 完成 */
    private TextView confirmText;

    public SecurityPopupWindow(Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public SecurityPopupWindow(Context context, final View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_product_security);

        securityTitleText = mMenuView.findViewById(R.id.security_title_text);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        confirmText = mMenuView.findViewById(R.id.confirm_text);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setGoldenHeight();

        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new ItemProductSecurityAdapter(mContext);
        // A span count of 1 makes the grid behave as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemProductSecurityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("position = " + position);
            }
        });
    }

    /**
     * Hands the list straight to the adapter; nothing is kept in this class.
     */
    public void setAdapter(List<ProductInsuranceBean> list) {
        adapter.setDataList(list);
    }

}
