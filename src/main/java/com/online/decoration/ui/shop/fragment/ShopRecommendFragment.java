/*
 * Shows the shop's recommended entries in a single-column pull-to-refresh grid that loads ten
 * records per page from the "findShopRecommPic" endpoint. initObj reads the shop id and builds the
 * list, and the forced refresh at its end makes the first request. Refresh resets pageNum to 1,
 * and load-more raises it while fewer rows than total are shown. loadData tags each request what =
 * 0 so handleMessage puts the parsed records into the adapter. Tapping a row opens the product
 * detail for that record's product id.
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
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopRecommendFragment extends BaseFragment {
    private LRecyclerView lRecyclerView;
    private ItemShopPicRlAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<ShopOtherBesn> listAll = new ArrayList<>();
    /**
     * total comes from the last reply and gates load-more; pageNum is 1-based. pageSize is both
     * the page length sent and the count given to refreshComplete.
     */
    private int total = 0,pageNum = 1,pageSize = 10;
    private String businessId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mContentView = layoutInflater.inflate(R.layout.fragment_shop_recommend, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        getNotingView(R.mipmap.empty_nothing,"店家还没设置推荐商品哦");
        lRecyclerView = mContentView.findViewById(R.id.l_recycler_view);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initObj() {
        // Read before initRecycler because its forced refresh calls loadData, which sends
        // businessId.
        businessId = SharedPreferencesUtils.getString(mContext, "SHOP_ID","");
        initRecycler();
    }

    @Override
    protected void setViews() {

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
        Map<String, String> param = new HashMap<>();
        param.put("pageNum",""+pageNum);
        param.put("pageSize",""+pageSize);
        // The id is sent as read, an empty string when nothing is stored under "SHOP_ID".
        param.put("businessId",businessId);
        // Tag 0 is the what value handleMessage reacts to.
        HttpUtil.getData("findShopRecommPic",mContext,handler,0, param);
    }

    /**
     * A missing "total" counts as 0 and shows the empty view. Page 1 replaces the rows and later
     * pages append. A JSON failure is printed. After it or a missing body, a later page is stepped
     * back so it loads again, and page 1 shows the empty view.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if(msg.what == 0){
            if(msg.obj != null){
                try {
                    JSONObject jsonObject = new JSONObject(CodeManage.getString(msg.obj));
                    if(jsonObject.has("total")){
                        total = jsonObject.getInt("total");
                    }else{
                        total = 0;
                    }
                    if(total == 0){
                        setNotingView(lRecyclerView,false);
                    }else if(!jsonObject.has("records")){
                        setNotingView(lRecyclerView,false);
                    }else{
                        // listAll holds only this page's records; rows accumulate in the adapter.
                        listAll = JSON.parseArray(CodeManage.getString(msg.obj,"records"),ShopOtherBesn.class);
                        // Logs the parsed count, 0 when parsing gave null.
                        Logs.w("listAll = "+(listAll == null ? 0 : listAll.size()));
                        if(listAll == null || listAll.size() < 1){
                            setNotingView(lRecyclerView,false);
                        }else{
                            if (pageNum == 1) {
                                adapter.setDataList(listAll);
                            } else {
                                adapter.addAll(listAll);
                            }
                            setNotingView(lRecyclerView, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        setNotingView(lRecyclerView,false);
                    }
                }
            }else{
                if (pageNum > 1) {
                    pageNum--;
                } else {
                    setNotingView(lRecyclerView,false);
                }
            }
            // Runs after every what = 0 reply, failures included, so the header or footer leaves
            // its loading state.
            lRecyclerView.refreshComplete(pageSize);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
        return false;
    }

    private void initRecycler() {
        adapter = new ItemShopPicRlAdapter(mContext);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // One column, so each row takes the full list width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        lRecyclerView.setLayoutManager(gridLayoutManager);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        //添加点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Bundle bundle = new Bundle();
                // The row's product id goes under "ID" with FLAG set to 1.
                bundle.putString("ID",adapter.mDataList.get(i).getProductId());
                bundle.putInt("FLAG",1);
                Go(ProductDetailActivity.class,bundle,false);
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means page 1 is laid into an empty list.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With total 12, page 1 shows 10 rows and page 2 brings 12, after which the next
                // pull sets no more. A page stepped back after a failure is requested again here.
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
        // Starts the first load through the refresh listener set above.
        lRecyclerView.forceToRefresh();
    }
}
