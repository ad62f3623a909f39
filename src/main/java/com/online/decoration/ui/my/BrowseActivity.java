/*
 * Shows the user's product browsing history as a paged list. initObj builds the list and asks for
 * the first page. Pull-to-refresh clears the rows and asks for page 1 again, and load-more raises
 * pageNum while fewer rows are shown than total. Each reply comes back to handleMessage as what 0:
 * page 1 replaces the rows and later pages are appended. A failed later page steps pageNum back so
 * the next load-more asks for it again, and tapping control 2 of a row opens that product's detail
 * screen.
 */
package com.online.decoration.ui.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemProductBrowseRlAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseActivity extends BaseActivity {
    private LRecyclerView lRecyclerView;
    private ItemProductBrowseRlAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<ProductBean> listAll = new ArrayList<>();
    /**
     * total is the server's count of history items, pageNum is the page the pending reply belongs
     * to, and pageSize is fixed at 10 and also passed to refreshComplete.
     */
    private int total = 0, pageNum = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        init();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        // This is the empty view shown whenever total is zero, records are absent or empty, or the
        // first page's reply body is null.
        getNotingView(R.mipmap.empty_nothing, "暂无商品");
        lRecyclerView = (LRecyclerView) findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("浏览记录");
        initRecycler();
        loadData();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        // The 0 passed to getData is the what handled by the first case of handleMessage.
        HttpUtil.getData("footPrintPage", mContext, handler, 0, map);
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject json = new JSONObject(CodeManage.getString(msg.obj));
                        // A missing total is treated as 0, and with total 0 load-more only reports
                        // that there is no more.
                        if (json.has("total")) {
                            total = json.getInt("total");
                        } else {
                            total = 0;
                        }
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            if (!json.has("records")) {
                                setNotingView(lRecyclerView, false);
                            } else {
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBean.class);
                                // An empty or unparsable records array takes the empty branch on
                                // any page.
                                if (listAll == null || listAll.size() < 1) {
                                    setNotingView(lRecyclerView, false);
                                } else {
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        // Later pages are appended whole, with no check against
                                        // rows already shown.
                                        adapter.addAll(listAll);
                                    }
                                    setNotingView(lRecyclerView, true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This undoes the load-more increment so the same page is asked for again.
                        // For example, if page 3 fails, pageNum drops back to 2 and the next
                        // load-more raises it to 3.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } else {
                    // A null reply is handled like a parse failure on later pages, while on page 1
                    // it sets the empty state.
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        setNotingView(lRecyclerView, false);
                    }
                }
                // This is reached for every what-0 reply, so the header or footer stops even when
                // nothing was added.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    /**
     * 初始化
     */
    private void initRecycler() {
        adapter = new ItemProductBrowseRlAdapter(mContext, 1);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        adapter.setOnItemClickListener(new ItemProductBrowseRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int vi, int position) {
                // Only control 2 of a row opens the details, and the product id is passed under
                // the key ID.
                if (position == 2) {
                    Logs.w("CLICK");
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", adapter.mDataList.get(vi).getProductId());
                    Go(ProductDetailActivity.class, bundle, false);
                }
            }
        });
        //刷新
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rows are cleared before the request, so the page-1 reply replaces them
                // rather than following stale rows.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Here the next page is a plain increment. With total 12, page 2 brings 2 rows,
                // and 12 is not below 12, so the next load-more only sets no-more.
                if (adapter.mDataList.size() < total) {
                    pageNum++;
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
        lRecyclerView.forceToRefresh();//打开页面自动刷新
    }
}
