/*
 * Shows a bottom popup with a single-column list of family relationships for the user to pick
 * from. The constructor looks up the views in mMenuView, which the base class builds from
 * popup_select_family. It makes both the confirm text and the cancel icon simply dismiss the
 * popup, calls setGoldenHeight and then builds the adapter. Callers fill the list with setAdapter
 * and read the picked entries through getAdapter, since the popup itself reports no selection.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.collect.ItemSelectFamilyAdapter;
import com.online.decoration.bean.my.RelationshipBean;

import java.util.List;

public class SelectFamilyPopupWindow extends BaseBottomPopupWindow {

    private ItemSelectFamilyAdapter adapter;

    private TextView titleText;
    private RecyclerView recyclerView;
    private TextView confirmText;
    private ImageView popupCancelImg;

    public SelectFamilyPopupWindow(Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public SelectFamilyPopupWindow(Context context, final View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_select_family);

        titleText = mMenuView.findViewById(R.id.title_text);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        confirmText = mMenuView.findViewById(R.id.confirm_text);
        popupCancelImg = mMenuView.findViewById(R.id.popup_cancel_img);

        // Confirm and cancel behave the same here: both only close the popup, so the caller must
        // read any selection from the adapter afterwards.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popupCancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setGoldenHeight();

        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new ItemSelectFamilyAdapter(mContext);
        // Span count 1 gives one item per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setAdapter(adapter);
    }

    public void setAdapter(List<RelationshipBean> list) {
        adapter.setDataList(list);
    }

    public ItemSelectFamilyAdapter getAdapter() {
        return adapter;
    }
}
