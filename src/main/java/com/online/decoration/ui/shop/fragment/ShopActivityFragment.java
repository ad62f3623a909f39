/*
 * Lists a shop's promotion entries page by page for the shop id stored under SHOP_ID. Building the
 * list ends with forceToRefresh, which fires the refresh listener. That listener clears the
 * adapter and requests page 1. handleMessage reads total and records, replacing the adapter's data
 * on page 1 and appending on later pages, and shows the empty view when nothing comes back.
 * Load-more derives the next page from how many items the adapter already holds and stops at
 * total. Tapping an entry opens ShopActDetailActivity with that entry's picture string.
 */
package com.online.decoration.ui.shop.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.shop.ItemShopPicRlAdapter;
import com.online.decoration.bean.shop.ShopOtherBesn;
import com.online.decoration.common.BaseFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.shop.ShopActDetailActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivityFragment extends BaseFragment {


    private LRecyclerView lRecyclerView;
    private ItemShopPicRlAdapter adapter;
    private List<ShopOtherBesn> listAll = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Record count reported by the server; load-more compares it with the adapter's item count to
     * decide whether another page exists.
     */
    private int total;
    /**
     * 1-based page number; 1 makes handleMessage replace the list, higher values append.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private String businessId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_shop_activity, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        getNotingView();
        lRecyclerView = mContentView.findViewById(R.id.l_recycler_view);
    }


    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        // Empty string when no shop id is stored; it is sent with every page request.
        businessId = SharedPreferencesUtils.getString(mContext, "SHOP_ID", "");
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // Each request sends page number, page size and shop id and reports back with what 0.
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("businessId", businessId);
        HttpUtil.getData("findPropagandaPage", mContext, handler, 0, params);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                // A null response shows the empty view only on page 1; on later pages the items
                // already loaded stay.
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(CodeManage.getString(msg.obj));
                        if (jsonObject.has("total")) {
                            total = jsonObject.getInt("total");
                        } else {
                            total = 0;
                        }
                        // A missing or zero total shows the empty view without reading records.
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            if (jsonObject.has("records")) {
                                // listAll holds only this page's records; the adapter keeps the
                                // accumulated list that load-more counts.
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ShopOtherBesn.class);
                                Logs.w("listAll = " + (listAll == null ? 0 : listAll.size()));
                                if (listAll != null && listAll.size() >= 1) {
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        adapter.addAll(listAll);
                                    }
                                    setNotingView(lRecyclerView, true);
                                } else {
                                    setNotingView(lRecyclerView, false);
                                }
                            } else {
                                setNotingView(lRecyclerView, false);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (pageNum == 1) {
                    setNotingView(lRecyclerView, false);
                }

                // Runs after every response, including one whose JSON failed to parse, so the
                // header or footer spinner is always stopped.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;

        }

        return false;
    }

    @Override
    public void onClick(View v) {

    }


    private void initRecycler() {
        adapter = new ItemShopPicRlAdapter(mContext, 1);

        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // The detail screen gets this entry's child picture string under PICS.
                bundle.putString("PICS", adapter.mDataList.get(position).getChildPics());
                Go(ShopActDetailActivity.class, bundle, false);
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the reload keeps page 1 from being stacked onto data from the
                // previous pass.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });


        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page follows the items already held: with 20 items and pageSize 10,
                // 20/10+1 = 3. Once the adapter holds total items, the footer switches to its
                // no-more state.
                if (adapter.mDataList.size() < total) {
                    pageNum = adapter.mDataList.size() / pageSize + 1;
                    loadData();
                    Logs.w("pageIndex");
                } else {
                    Logs.w("setNoMore");
                    lRecyclerView.setNoMore(true);
                }
            }
        });

        lRecyclerView.setLoadMoreEnabled(true);

        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
        // Triggers the refresh listener above, which makes the first page request, so initObj does
        // not call loadData itself.
        lRecyclerView.forceToRefresh();

    }
}
