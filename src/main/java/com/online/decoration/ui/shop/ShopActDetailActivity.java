/*
 * Shows the pictures of an activity, passed in as one comma-separated string in the intent extra
 * "PICS". initObj reads the string and builds the recycler through initRecycler. It then shows the
 * empty-state view when the string is null or empty. Otherwise it splits the string and hands the
 * pieces to the picture adapter as a one-column list.
 */
package com.online.decoration.ui.shop;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductPicRlAdapter;
import com.online.decoration.bean.shop.ShopOtherBesn;
import com.online.decoration.common.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活动详情，展示以逗号分隔传入的图片
 */
public class ShopActDetailActivity extends BaseActivity {
    private LRecyclerView lRecyclerView;
    private ItemProductPicRlAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private List<ShopOtherBesn> listAll = new ArrayList<>();
    private String pics = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_act_detail);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getNotingView();

        lRecyclerView = findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void initObj() {
        // getStringExtra gives null when the extra is absent, which replaces the empty default;
        // TextUtils.isEmpty below treats null and empty alike.
        pics = getIntent().getStringExtra("PICS");
        titleTxt.setText("活动详情");
        // Must run before the else branch, because adapter is only created inside initRecycler.
        initRecycler();
        if(TextUtils.isEmpty(pics)){
            setNotingView(lRecyclerView, false);
        }else {
            List<String> listPic = new ArrayList<>();
            // For example "a.jpg,b.jpg" yields two rows, while "a.jpg,,b.jpg," yields three
            // entries with an empty middle one, since split drops only trailing empty strings.
            Collections.addAll(listPic, pics.split(","));
            adapter.setDataList(listPic);
        }
    }

    private void initRecycler() {
        adapter = new ItemProductPicRlAdapter(mContext,0);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A grid with a span count of 1 lays the pictures out as a single vertical column.
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Refresh and load-more are both turned off, since the whole list arrives at once with the
        // intent.
        lRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view_head, final int position) {
                Bundle bundle = new Bundle();
            }
        });
        lRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setViews() {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
    }
}
