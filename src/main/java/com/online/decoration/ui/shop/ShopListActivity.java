/*
 * Lists the shops of one brand page by page. initObj reads the brand id, coordinates and address
 * from the launching Intent. initRecycler wires an LRecyclerView whose refresh and load-more
 * listeners move pageNum and then call loadData. loadData sends a request whose reply comes back
 * to handleMessage as what 0, which replaces the adapter rows on page 1, appends them on later
 * pages, and keeps total so load-more knows when to stop. Tapping a row opens ShopDetailActivity,
 * and the title's right button hands every loaded row to ShopMapActivity.
 */
package com.online.decoration.ui.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.brand.ItemBusinessesRlAdapter;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListActivity extends BaseActivity {
    private TextView provinceText;
    private LinearLayout cityLl;
    private TextView cityText;
    private LinearLayout regionLl;
    private TextView regionText;
    private LinearLayout provinceLl;
    private TextView numText;
    private TextView positionText;

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemBusinessesRlAdapter adapter;
    /**
     * Holds the LIST extra at start, then only the most recent page parsed in handleMessage; the
     * adapter keeps the running set of rows.
     */
    private List<ProductBusinessBean> listAll = new ArrayList<>();

    /**
     * Row count reported by the server; load-more compares the number of loaded rows against it.
     */
    private int total = 0;
    /**
     * pageNum is 1-based; refresh resets it to 1 and load-more raises it before each request.
     */
    private int pageNum = 1, pageSize = 20;//页数  每页显示
    /**
     * Request parameters; they stay empty strings when no ID extra was passed.
     */
    private String id = "", lng = "", lat = "", addressstr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);

        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigth();
        getNotingView();

        provinceLl = findViewById(R.id.province_ll);
        provinceText = findViewById(R.id.province_text);
        cityLl = findViewById(R.id.city_ll);
        cityText = findViewById(R.id.city_text);
        regionLl = findViewById(R.id.region_ll);
        regionText = findViewById(R.id.region_text);
        numText = findViewById(R.id.num_text);
        positionText = findViewById(R.id.position_text);
        lRecyclerView = (LRecyclerView) findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        // A seeded list only shows until the first refresh clears the adapter.
        if (intent.hasExtra("LIST")) {
            listAll = (List<ProductBusinessBean>) intent.getSerializableExtra("LIST");
        }
        // LNG, LAT and ADDRESS are read only when ID is present; a missing one comes back null and
        // is sent as null.
        if (intent.hasExtra("ID")) {
            id = intent.getStringExtra("ID");
            lng = intent.getStringExtra("LNG");
            lat = intent.getStringExtra("LAT");
            addressstr = intent.getStringExtra("ADDRESS");
            // positionText must already be bound, so initViews has to run before this method.
            positionText.setText(addressstr);
        }


        titleTxt.setText("店铺");
        textRight.setText("地图");
        textRight.setTextColor(getResources().getColor(R.color.main));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_address);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textRight.setCompoundDrawables(drawable, null, null, null);
        // rightLL, provinceLl, cityLl and regionLl all route their taps to onClick below.
        rightLL.setOnClickListener(this);

        provinceLl.setOnClickListener(this);
        cityLl.setOnClickListener(this);
        regionLl.setOnClickListener(this);

        // Runs last so the adapter starts from whatever listAll holds after the extras above.
        initRecycler();
    }

    @Override
    protected void loadData() {
        // The page fields are read at call time, so the listeners must update pageNum before
        // calling this.
        Map<String, String> params = new HashMap<>();
        params.put("brandId", id);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        // The 0 is the message what that handleMessage answers; the result arrives later through
        // handler, not here.
        HttpUtil.getData("getShopsByBrandId", mContext, handler, 0, params);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        //店铺列表返回
        if (msg.what == 0) {
            if (msg.obj != null) {
                try {
                    JSONObject jsonObject = new JSONObject(CodeManage.getString(msg.obj));
                    if (jsonObject.has("total")) {
                        total = jsonObject.getInt("total");
                        numText.setText("共" + total + "家");
                    } else {
                        total = 0;
                    }
                    // With total 0 on a later page, rows from earlier pages stay in the adapter
                    // and only the empty state is set.
                    if (total == 0) {
                        setNotingView(lRecyclerView, false);
                    } else {
                        if (jsonObject.has("records")) {
                            // Example: total 45 with pageSize 20 arrives as pages of 20, 20 and 5;
                            // page 1 replaces the rows and pages 2 and 3 append.
                            listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBusinessBean.class);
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
                    // A malformed body is logged, and a later page is stepped back so it is asked
                    // for again. The refresh completion below still runs, so the spinner stops.
                    e.printStackTrace();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            } else if (pageNum > 1) {
                pageNum--;
            } else {
                setNotingView(lRecyclerView, false);
            }

            //结束刷新
            lRecyclerView.refreshComplete(pageSize);
            //通知数据更新
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The province, city and region taps only log; only the title button acts.
        switch (v.getId()) {
            case R.id.title_right_ll:
                Logs.w("title_right_ll");
                Bundle bundle = new Bundle();
                // Every row loaded so far, not only the last page. The cast requires the list
                // implementation to be Serializable.
                bundle.putSerializable("LIST", (Serializable) adapter.mDataList);
                Go(ShopMapActivity.class, bundle, false);
                break;
            case R.id.province_ll:
                Logs.w("province_ll");
                break;
            case R.id.city_ll:
                Logs.w("city_ll");
                break;
            case R.id.region_ll:
                Logs.w("region_ll");
                break;
        }
    }

    //初始化
    private void initRecycler() {
        adapter = new ItemBusinessesRlAdapter(mContext, 0);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);

        lRecyclerView.setPullRefreshEnabled(true);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes adapter.mDataList directly, so it covers every row loaded so
                // far.
                bundle.putSerializable("BEAN", adapter.mDataList.get(position));
                Go(ShopDetailActivity.class, bundle, false);
            }
        });

        //刷新
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request means a failed page-1 reply leaves an empty list
                // instead of the previous rows.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();

                pageNum = 1;

                loadData();
            }
        });

        //加载更多
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with total 45 and 40 rows loaded, pageNum goes from 2 to 3 and the last
                // 5 are fetched; once 45 rows are loaded the footer switches to no-more.
                if (adapter.mDataList.size() < total) {
                    //显示加载更多
                    pageNum++;
                    loadData();
                    Logs.w("pageIndex");
                } else {
                    Logs.w("setNoMore");
                    lRecyclerView.setNoMore(true);
                }
            }
        });

        //加载更多及底部样式
        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);

        //预刷新
        lRecyclerView.forceToRefresh();
    }
}
