/*
 * Shows a horizontal category strip above a paged brand list that supports pull-to-refresh and
 * load-more. The category list comes back as message 0 and each brand page as message 1, and
 * handleMessage handles both by msg.what. Tapping a category stores its id and forces a refresh.
 * The refresh resets pageNum to 1 and requests the first page, while load-more raises pageNum as
 * long as fewer items are shown than the reported total. The id, pageNum, pageSize and total
 * fields carry the paging state between these callbacks.
 */
package com.online.decoration.ui.brand;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.brand.ItemBrandRlAdapter;
import com.online.decoration.adapter.main.ItemHomeTypeAdapter;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandActivity extends BaseActivity {
    private RecyclerView categoriesRv;
    private LRecyclerView lRecyclerView;

    private ItemHomeTypeAdapter homeTypeAdapter;
    private List<CategoriesBean> typeBeanList = new ArrayList<>();
    /**
     * Index in listType of the last tapped category.
     */
    private int type = 0;

    private ItemBrandRlAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Categories in the strip. Once addFirst has run, index 0 is the 推荐 entry.
     */
    private List<CategoriesBean> listType = new ArrayList<>();
    /**
     * Most recently parsed page of brands. It also seeds the list adapter in initRecycler.
     */
    private List<BrandBean> listAll = new ArrayList<>();

    /**
     * Total brand count from the last page reply. Load-more compares the number of shown items
     * against it.
     */
    private int total = 0;
    private int pageNum = 1;
    /**
     * Category id sent with each brand request. "0" matches the id of the 推荐 entry, so the first
     * load, before any tap, uses it.
     */
    private String id = "0";
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigthImg();
        getNotingView();

        categoriesRv = findViewById(R.id.categories_rv);
        lRecyclerView = findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("品牌墙");
        imgRight.setImageResource(R.mipmap.btn_search);
        rightLL.setOnClickListener(this);

        loadData();
        initType();
        initRecycler();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {
        // Requests the top-level categories with parentId -1. The reply arrives with what 0.
        Map<String, String> param = new HashMap<>();
        param.put("parentId", "-1");
        HttpUtil.getData("selectCategoryList", mContext, handler, 0, param);
    }

    private void loadBandData() {
        // Sends the current id, pageNum and pageSize, for example id "0", pageNum 2, pageSize 10.
        // The reply arrives with what 1.
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "" + pageSize);
        HttpUtil.getData("getBrandByCategoryId", mContext, handler, 1, param);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                listType = JSON.parseArray(CodeManage.getString(msg.obj), CategoriesBean.class);
                // The 推荐 entry is prepended only to a non-empty list. A failed request (null list)
                // leaves the strip as it was.
                if (listType != null && listType.size() >= 1) {
                    addFirst();
                    homeTypeAdapter.setDataList(listType);
                }
                break;

            case 1:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(CodeManage.getString(msg.obj));
                        // A reply with no total counts as zero, which shows the empty view.
                        if (jsonObject.has("total")) {
                            total = jsonObject.getInt("total");
                        } else {
                            total = 0;
                        }
                        if (total == 0) {
                            setNotingView(lRecyclerView, false);
                        } else if (!jsonObject.has("records")) {
                            setNotingView(lRecyclerView, false);
                        } else {
                            listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), BrandBean.class);
                            if (listAll != null && listAll.size() >= 1) {
                                // Page 1 replaces the shown list and later pages append to it.
                                // After a refresh, pageNum is 1, so the old items are replaced.
                                if (pageNum == 1) {
                                    adapter.setDataList(listAll);
                                } else {
                                    adapter.addAll(listAll);
                                }
                                setNotingView(lRecyclerView, true);
                            } else {
                                setNotingView(lRecyclerView, false);
                            }
                        }
                    } catch (JSONException e) {
                        // When the reply is not a JSON object, the whole payload is parsed as a
                        // brand list, with the same replace-or-append rule.
                        e.printStackTrace();
                        listAll = JSON.parseArray(CodeManage.getString(msg.obj), BrandBean.class);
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
                    }

                } else if (pageNum > 1) {
                    // A null reply on a later page undoes load-more's increment, so the next
                    // load-more asks for the same page again. On page 1 the empty view shows
                    // instead.
                    pageNum--;
                } else {
                    setNotingView(lRecyclerView, false);
                }
                // Runs after every brand reply, failures included, so the refresh or load-more
                // indicator always stops.
                lRecyclerView.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // This local id shadows the category id field and holds only the clicked view's id.
        int id = v.getId();
        if (id == R.id.title_right_ll) {
            Logs.w("title_right_ll");
            Go(SearchActivity.class, false);
        }
    }

    private void initType() {
        homeTypeAdapter = new ItemHomeTypeAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoriesRv.setLayoutManager(layoutManager);
        categoriesRv.setAdapter(homeTypeAdapter);
        homeTypeAdapter.setDataList(listType);

        homeTypeAdapter.setOnItemClickListener(new ItemHomeTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                type = position;
                // Clears the previous selection. Tapping the entry that is already selected
                // returns early, leaving it selected and sending no request.
                for (int sp = 0; sp < listType.size(); sp++) {
                    if (listType.get(sp).getSelect()) {
                        if (sp == position) {
                            return;
                        }
                        listType.get(sp).setSelect(false);
                    }

                }

                // The id must be set before forceToRefresh, because the refresh listener reads it
                // through loadBandData.
                id = listType.get(type).getId();
                lRecyclerView.forceToRefresh();

                listType.get(type).setSelect(true);
                homeTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecycler() {
        adapter = new ItemBrandRlAdapter(mContext, 0);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        // A one-column grid, so brands are laid out as a single vertical list.
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //启用下拉刷新功能
        lRecyclerView.setPullRefreshEnabled(true);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped brand to the detail screen under the key "BEAN". The position
                // indexes adapter.mDataList.
                bundle.putSerializable("BEAN", adapter.mDataList.get(position));
                Go(BrandDetailActivity.class, bundle, false);
            }
        });

        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shown items and resets pageNum before the request, so the reply takes
                // the page-1 replace path.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadBandData();
            }
        });

        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with total 25 and pageSize 10, after two pages 20 items are shown,
                // and since 20 < 25, page 3 is requested. Once 25 are shown, setNoMore stops
                // further loading.
                if (adapter.mDataList.size() < total) {
                    pageNum++;
                    loadBandData();
                    Logs.w("pageIndex");
                } else {
                    Logs.w("setNoMore");
                    lRecyclerView.setNoMore(true);
                }

            }
        });

        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
        // Triggers the first brand load through the refresh listener, using the default id "0".
        lRecyclerView.forceToRefresh();
    }

    private void addFirst() {
        if (listType != null && listType.size() >= 1) {
            // Prepends only when the first entry is not already 推荐, so running this twice on the
            // same list keeps one such entry.
            if (!"推荐".equals(listType.get(0).getName())) {
                CategoriesBean typeBean = new CategoriesBean();
                typeBean.setName("推荐");
                // The new entry starts selected with id "0", which matches the initial value of
                // the id field.
                typeBean.setSelect(true);
                typeBean.setId("0");
                listType.add(0, typeBean);
            }
        }
    }
}
