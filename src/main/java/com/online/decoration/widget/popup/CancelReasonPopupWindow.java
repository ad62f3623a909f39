/*
 * Shows a popup that lists cancellation reasons in one column, with a confirm control that only
 * closes it. The caller fills the list with setAdapter and reads the adapter, and any selection it
 * holds, through getAdapter. Once laid out, the panel height is capped at about 61.8% of the
 * screen.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.order.ItemOrderCancelReasonRvAdapter;

import java.util.List;

public class CancelReasonPopupWindow extends BaseBottomPopupWindow {
    private TextView parameterTitleText;
    private RecyclerView recyclerView;
    private ItemOrderCancelReasonRvAdapter adapter;
    private TextView confirmText;


    public CancelReasonPopupWindow(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     */
    @SuppressLint("InflateParams")
    public CancelReasonPopupWindow(Context context, View.OnClickListener listener) {
        super(context, R.layout.popup_order_cancel_reason);
        parameterTitleText = mMenuView.findViewById(R.id.parameter_title_text);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        confirmText = mMenuView.findViewById(R.id.confirm_text);
        // Confirm only dismisses; the caller must read any chosen reason from the adapter.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Registered before the list has data; the cap is checked on the first layout pass.
        setGoldenHeight();
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new ItemOrderCancelReasonRvAdapter(mContext);
        // A span count of 1 turns the grid into a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the shown reasons through the adapter's setDataList.
     */
    public void setAdapter(List<String> list) {
        adapter.setDataList(list);
    }

    public ItemOrderCancelReasonRvAdapter getAdapter(){
        return adapter;
    }
}
