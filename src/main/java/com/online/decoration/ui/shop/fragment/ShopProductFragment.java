/*
 * Lists a shop's products in a pull-to-refresh, load-more grid, ten per page, with three sort tabs
 * (recommend, sales, price) and a toggle between two-column and one-column layout. initObj reads
 * the shop id, sets the search bar's visibility from type and wires the clicks. It ends in
 * initRecycler, whose forced refresh makes the first request, and it uses views found in
 * initViews, so those must be looked up first. Refresh resets pageNum to 1 and load-more raises
 * it. loadData turns pageNum, typeTop and rank into request parameters tagged what = 0, and
 * handleMessage reads total and records back into the adapter.
 */
package com.online.decoration.ui.shop.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.online.decoration.adapter.product.ItemProductRlAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.ui.product.SearchActivity;
import com.online.decoration.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductFragment extends BaseFragment {
    private LRecyclerView lRecyclerView;
    private ItemProductRlAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<ProductBean> listAll = new ArrayList<>();
    /**
     * total is the record count from the last reply and gates load-more. pageNum is 1-based.
     * pageSize is both the page length requested and the count handed to refreshComplete.
     */
    private int total = 0,pageNum = 1,pageSize = 10;
    private LinearLayout searchLl;
    private String businessId = "";
    private LinearLayout recommendLl,salesRankLl,priceRankLl;
    private CheckBox recommendCb,salesRankCb,priceRankCb;
    private View recommendV,salesRankV,priceRankV;
    /**
     * rank is the price order sent while the price tab is active; setRankFlag flips it between 0
     * and 1 on each price tab click.
     */
    private int typeTop = 0,rank = 0;//0推荐 1销量  2价格
    private ImageView listShowImg;
    private GridLayoutManager gridLayoutManager;
    /**
     * false gives two columns and the list icon; true gives one column and the feed icon.
     */
    private boolean isTable = false;
    private int type = 0;//0显示搜索栏 1隐藏搜索栏

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mContentView = layoutInflater.inflate(R.layout.fragment_shop_product, null);
        init();
        return mContentView;
    }

    public ShopProductFragment() {

    }

    /**
     * type is kept only in this field; an instance made through the empty constructor keeps the
     * default 0 and shows the search bar.
     */
    public ShopProductFragment(int type) {
        this.type = type;
    }

    @Override
    protected void initViews() {
        getNotingView();
        searchLl = mContentView.findViewById(R.id.search_ll);
        recommendLl = mContentView.findViewById(R.id.recommend_ll);
        recommendCb = mContentView.findViewById(R.id.recommend_cb);
        recommendV = mContentView.findViewById(R.id.recommend_v);
        salesRankLl = mContentView.findViewById(R.id.sales_rank_ll);
        salesRankCb = mContentView.findViewById(R.id.sales_rank_cb);
        salesRankV = mContentView.findViewById(R.id.sales_rank_v);
        priceRankLl = mContentView.findViewById(R.id.price_rank_ll);
        priceRankCb = mContentView.findViewById(R.id.price_rank_cb);
        priceRankV = mContentView.findViewById(R.id.price_rank_v);
        listShowImg = mContentView.findViewById(R.id.list_show_img);//列表列表切换(表格展示)
        lRecyclerView = mContentView.findViewById(R.id.l_recycler_view);
        getNotingView(R.mipmap.empty_nothing,"暂无商品");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_ll: //跳转搜索
                Logs.w("search_ll");
                Bundle bundle = new Bundle();
                // The shop id goes to the search screen under the same "SHOP_ID" key it was read
                // from.
                bundle.putString("SHOP_ID",businessId);
                Go(SearchActivity.class,bundle,false);
                break;
            case R.id.recommend_cb:
                Logs.w("recommend_cb");
                // typeTop is set before the reset and the refresh because loadData reads it to
                // pick the sort parameters.
                typeTop = 0;
                restCb();
                recommendCb.setChecked(true);
                recommendV.setVisibility(View.VISIBLE);
                // The forced refresh runs the refresh listener set in initRecycler, so the list
                // reloads from page 1 under the new sort.
                lRecyclerView.forceToRefresh();
                break;
            case R.id.sales_rank_cb:
                Logs.w("sales_rank_rb");
                typeTop = 1;
                restCb();
                salesRankCb.setChecked(true);
                salesRankV.setVisibility(View.VISIBLE);
                lRecyclerView.forceToRefresh();
                break;
            case R.id.price_rank_cb:
                Logs.w("price_rank_rb");
                // Each price tab click flips the price order, even on a tab that is already
                // active. No refresh is called here because setRankFlag ends with one.
                typeTop = 2;
                restCb();
                priceRankCb.setChecked(true);
                priceRankV.setVisibility(View.VISIBLE);
                //数字上下箭头显示
                setRankFlag();
                break;
            case R.id.list_show_img:
                Logs.w("title_right_ll");
                // Icon, adapter style and span count change together so item views match the
                // column count; isTable true means one column.
                isTable = !isTable;
                listShowImg.setImageResource(isTable?R.mipmap.btn_feed:R.mipmap.btn_list);
                adapter.switchStyle(isTable);
                gridLayoutManager.setSpanCount(isTable?1:2);
                break;
        }
    }

    @Override
    protected void initObj() {
        businessId = SharedPreferencesUtils.getString(mContext,"SHOP_ID","");
        // Values other than 0 and 1 leave the search bar as the layout sets it.
        switch (type){
            case 0:
                searchLl.setVisibility(View.VISIBLE);
                break;
            case 1:
                searchLl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Clicks are taken on the checkboxes themselves, and each case in onClick matches one of
        // these five ids.
        listShowImg.setOnClickListener(this);
        searchLl.setOnClickListener(this);
        recommendCb.setOnClickListener(this);
        salesRankCb.setOnClickListener(this);
        priceRankCb.setOnClickListener(this);
        // Runs after businessId is read because its forced refresh calls loadData, which sends
        // that id.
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
        // A null or empty shop id is sent as an empty string.
        param.put("businessId",TextUtils.isEmpty(businessId)?"":businessId);
        // Only one sort parameter is filled. On the price tab priceOrder carries rank, for example
        // "1" after the first price click. On the sales tab boughtOrder is "1", and on the
        // recommend tab both are empty.
        param.put("priceOrder",typeTop==2?rank+"":"");
        param.put("boughtOrder",typeTop==1?"1":"");
        // Tag 0 is the what value handleMessage checks for this reply.
        HttpUtil.getData("getProductList",mContext,handler,0, param);
    }

    /**
     * A missing "total" counts as 0 and shows the empty view. Page 1 replaces the adapter rows and
     * later pages append. A parse failure or a missing body shows the empty view on page 1; on a
     * later page the page number is stepped back so the same page can be requested again.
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
                        // listAll is replaced by this page's records alone; the accumulated rows
                        // live in the adapter.
                        listAll = JSON.parseArray(CodeManage.getString(msg.obj,"records"),ProductBean.class);
                        if(listAll == null || listAll.size() < 1){
                            setNotingView(lRecyclerView,false);
                        }else{
                            if (pageNum == 1) {
                                // Page 1 replaces the rows, so a re-sort or a refresh does not mix
                                // with earlier results.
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
            // Called on every what = 0 outcome, success or failure, so the refresh header or
            // load-more footer stops its loading state.
            lRecyclerView.refreshComplete(pageSize);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
        return false;
    }

    private void initRecycler() {
        adapter = new ItemProductRlAdapter(mContext,1);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // isTable starts false, so the grid opens with two columns.
        gridLayoutManager = new GridLayoutManager(mContext, isTable?1:2);
        lRecyclerView.setLayoutManager(gridLayoutManager);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        //添加点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Bundle bundle = new Bundle();
                // The clicked row's product id is passed under "ID", with FLAG set to 1.
                bundle.putString("ID",adapter.mDataList.get(i).getProductId());
                bundle.putInt("FLAG",1);
                Go(ProductDetailActivity.class,bundle,false);
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared before the reload so page 1 starts from an empty list.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more continues while fewer rows are shown than total. With total 25, pages
                // 1, 2 and 3 give 10, 20 and 25 rows, and the next pull sets no more. After a
                // failed later page, pageNum was stepped back, so this raises it to that same page
                // again.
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
        lRecyclerView.forceToRefresh();
    }

    /**
     * Clears all three tabs and their underlines and puts the neutral up-down arrow back on the
     * price tab. INVISIBLE keeps the underline space so the tabs do not shift.
     */
    private void restCb(){
        recommendCb.setChecked(false);
        recommendV.setVisibility(View.INVISIBLE);
        salesRankCb.setChecked(false);
        salesRankV.setVisibility(View.INVISIBLE);
        priceRankCb.setChecked(false);
        priceRankV.setVisibility(View.INVISIBLE);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_updown);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        priceRankCb.setCompoundDrawables(null,null,drawable1,null);
    }

    private void setRankFlag(){
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_updown);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        priceRankCb.setCompoundDrawables(null,null,drawable1,null);
        // rank 0 becomes 1 with a down arrow, and rank 1 becomes 0 with an up arrow, so the first
        // price click after start sends 1.
        if(rank == 0){
            rank = 1;
            drawable1 = getResources().getDrawable(R.mipmap.icon_down_color);
        }else{
            rank = 0;
            drawable1 = getResources().getDrawable(R.mipmap.icon_up_color);
        }
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        // The direction arrow is shown only while the price tab is active; onClick sets typeTop to
        // 2 before calling this.
        if(typeTop == 2){
            priceRankCb.setCompoundDrawables(null,null,drawable1,null);
        }
        // The refresh reloads page 1 with the new priceOrder.
        lRecyclerView.forceToRefresh();
    }
}
