/*
 * Builds a full-width filter popup whose two-column grid of FiltrateBean items toggles each item's
 * select flag on tap. The caller passes one click listener that receives both the confirm and
 * reset taps. The caller fills the grid with setInitData, can clear every selection with restData,
 * and reads the flags back through getData. A touch released above the popup layout, or a click on
 * dis_view, dismisses the window.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemFiltrateRlAdapter;
import com.online.decoration.bean.product.FiltrateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品筛选
 */
public class FiltratePopupWindow extends PopupWindow {
    private RecyclerView recyclerView;
    public ItemFiltrateRlAdapter adapter;
    private Context mContext;
    private View mMenuView;
    private LinearLayout popupLayout;
    private TextView filtrateResetText, filtrateConfirmText;
    /**
     * Holds the list last given to setInitData. If setInitData gets null, this becomes null;
     * restData then does nothing and getData returns null.
     */
    private List<FiltrateBean> filtrateBeanList = new ArrayList<>();

    @SuppressLint("InflateParams")
    public FiltratePopupWindow(final Context context, View.OnClickListener itemsOnClick) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_product_filtrate_bg, null);
        recyclerView = mMenuView.findViewById(R.id.recycler_view);
        popupLayout = mMenuView.findViewById(R.id.popup_layout);
        filtrateResetText = mMenuView.findViewById(R.id.filtrate_reset_text);
        filtrateConfirmText = mMenuView.findViewById(R.id.filtrate_confirm_text);
        // Reset and confirm share the caller's listener, so the caller must tell them apart by
        // view id.
        filtrateConfirmText.setOnClickListener(itemsOnClick);
        filtrateResetText.setOnClickListener(itemsOnClick);
        initRecyclerView();
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 0x80000000 is ARGB black at about half alpha, which dims the area around the content.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The listener sits on mMenuView, so getTop and event.getY are both in mMenuView's
                // coordinates. E.g. with the layout top at 300 px, a touch lifted at y = 120
                // dismisses the window and one lifted at y = 400 does not.
                int height = mMenuView.findViewById(R.id.popup_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including ACTION_DOWN, which is
                // what lets ACTION_UP arrive here.
                return true;
            }
        });
        mMenuView.findViewById(R.id.dis_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new ItemFiltrateRlAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemFiltrateRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView parent, @NonNull View view, int position) {
                Logs.w("homeKillAdapter position = " + position);
                // Toggles the tapped item's flag in place and redraws the whole grid. No other
                // item changes, so several items can be selected at once.
                adapter.mDataList.get(position).setSelect(!adapter.mDataList.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setInitData(List<FiltrateBean> filtrateBeanList) {
        this.filtrateBeanList = filtrateBeanList;
        if (filtrateBeanList != null) {
            adapter.setDataList(filtrateBeanList);
        }
    }

    /**
     * Clears every flag in the stored list and hands it to the adapter again, so the grid redraws
     * with nothing selected.
     */
    public void restData() {
        if (filtrateBeanList != null) {
            for (int i = 0; i < filtrateBeanList.size(); i++) {
                filtrateBeanList.get(i).setSelect(false);
            }
            adapter.setDataList(filtrateBeanList);
        }
    }

    public List<FiltrateBean> getData() {
        return filtrateBeanList;
    }

}
