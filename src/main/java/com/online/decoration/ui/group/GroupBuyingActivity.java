/*
 * Shows a paged, pull-to-refresh product list with a banner carousel above it. initObj requests
 * the banners and then builds the list; calling forceToRefresh at the end of initRecycler starts a
 * refresh, and the refresh listener loads page 1. Replies return through handleMessage, told apart
 * by the what code given to HttpUtil: 0 for products and 1 for banners. pageNum, total and the
 * adapter's items are shared between the refresh listener, the load-more listener and the reply
 * handler. Tapping an item opens the product detail screen with that product's id.
 */
package com.online.decoration.ui.group;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.online.decoration.adapter.product.ItemProductActivityRlAdapter;
import com.online.decoration.bean.main.BannerBean;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.utils.GlideImageLoader;
import com.online.decoration.utils.HttpUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多人团页面
 */
public class GroupBuyingActivity extends BaseActivity {

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemProductActivityRlAdapter adapter;
    /**
     * Replaced by each newly parsed page in handleMessage, so it holds only the latest page; the
     * count of everything shown is read from adapter.mDataList.
     */
    private List<ProductBean> listAll = new ArrayList<>();
    /**
     * Item count reported by the server. Load-more compares the adapter size with it: with total
     * 45 and pageSize 20, after two pages the adapter holds 40 < 45, so page 3 is requested; after
     * page 3 it holds 45, and setNoMore is shown.
     */
    private int total = 0;                           //总数
    /**
     * 1-based page to request. Load-more raises it before the request, refresh resets it to 1, and
     * a failed later page steps it back.
     */
    private int pageNum = 1;                           //当前页
    private int pageSize = 20;                          //每页显示数量
    private List<BannerBean> listBanner = new ArrayList<>();
    private TextView searchText;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buying);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getLeftText();
        getRigthImg();
        getNotingView();
        searchText = (TextView) findViewById(R.id.search_text);
        banner = (Banner) findViewById(R.id.banner);
        lRecyclerView = (LRecyclerView) findViewById(R.id.l_recycler_view);
        getNotingView(R.mipmap.empty_nothing, "暂无商品");
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        // INVISIBLE keeps the icon's layout space while hiding it.
        imgRight.setImageResource(R.mipmap.btn_message);
        imgRight.setVisibility(View.INVISIBLE);
        searchText.setOnClickListener(this);
        titleTxt.setText("多人团");
        // The banner request goes out before the list is built; both replies come back through the
        // same handler.
        loadBannerData();
        initRecycler();

    }

    @Override
    protected void loadData() {
        // All values are sent as strings; after a refresh and two load-mores this sends pageNum
        // "3" and pageSize "20".
        Map<String, String> map = new HashMap<>();
        map.put("status", "0");
        map.put("type", "1");
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        HttpUtil.getData("getProductOnSaleList", mContext, handler, 0, map);
    }

    private void loadBannerData() {
        Map<String, String> map = new HashMap<>();
        // Falls back to an empty string when no city is stored; MainActivity writes a default
        // city_code while DEF_CITY_FLAG is unset.
        map.put("city", SharedPreferencesUtils.getString(mContext, "city_code", ""));
        map.put("bannerType", "1");
        HttpUtil.getData("findBannerPage", mContext, handler, 1, map);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:        //商品列表
                if (msg.obj != null) {
                    try {
                        // The whole reply is parsed once to read total, and records is then pulled
                        // out separately and mapped to ProductBean with fastjson.
                        JSONObject obj = new JSONObject(CodeManage.getString(msg.obj));
                        if (obj.has("total")) {
                            total = obj.getInt("total");
                        } else {
                            total = 0;
                        }
                        // A total of 0, a missing records key or an empty records array each call
                        // setNotingView(lRecyclerView, false).
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            if (obj.has("records")) {
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBean.class);
                                if (listAll == null || listAll.size() < 1) {
                                    setNotingView(lRecyclerView, false);
                                } else {
                                    // Page 1 replaces the adapter contents, because a refresh has
                                    // just cleared them; later pages are appended.
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        adapter.addAll(listAll);
                                    }
                                    setNotingView(lRecyclerView, true);
                                }
                            } else {
                                setNotingView(lRecyclerView, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A failed later page undoes the increment made by load-more, so the next
                        // scroll asks for the same page again: pageNum 3 fails, goes back to 2,
                        // and the next load-more requests 3 again.
                        if (pageNum > 1) {
                            pageNum -= 1;
                        } else {
                            setNotingView(lRecyclerView, false);
                        }
                    }
                } else if (pageNum > 1) {
                    pageNum -= 1;
                } else {
                    setNotingView(lRecyclerView, false);
                }
                // Reached on the null-reply, parse-failure and success paths, so the refresh or
                // load-more indicator is stopped in each of them.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 1:        //轮播图
                // Parsed from the whole reply; a null or empty result makes initBanner hide the
                // carousel.
                listBanner = JSON.parseArray(CodeManage.getString(msg.obj), BannerBean.class);
                initBanner();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_text:
                Logs.w("search_text");
                Go(SearchActivity.class, false);
                break;
        }
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {

        // With no banner data the view is GONE, so it takes no space above the list.
        if (listBanner == null || listBanner.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            //图片URL
            List<String> images = new ArrayList<>();

            // Image URLs keep listBanner's order, so the click position matches the index in
            // listBanner.
            for (int i = 0; i < listBanner.size(); i++) {
                images.add(listBanner.get(i).getUrl());
            }
            //设置banner样式
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(images);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            banner.start();

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // A banner click only logs its position.
                    Logs.w("position = " + position);
                }
            });
        }
    }

    /**
     * 初始化Recycler
     */
    private void initRecycler() {
        adapter = new ItemProductActivityRlAdapter(mContext, 2);

        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // A span count of 1 lays the products out in a single column.
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Bundle bundle = new Bundle();
                // The click position is used as an index into the adapter's accumulated list.
                bundle.putString("ID", adapter.mDataList.get(position).getProductId());
                Go(ProductDetailActivity.class, bundle, false);
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the old items and resets to page 1 before the request, so the page-1
                // reply fills an empty list.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests another page only while fewer items are shown than total; otherwise the
                // footer is switched to its no-more state.
                if (adapter.mDataList.size() < total) {
                    pageNum += 1;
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
        // Starts a refresh straight away, which runs the refresh listener above and loads the
        // first page.
        lRecyclerView.forceToRefresh();
    }
}
