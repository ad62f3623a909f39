/*
 * Shows paged product search results in a grid, with sort tabs (recommended, sales, price up or
 * down), three drop-down filters (area, brand, category) and a full filter panel that also takes a
 * price range and extra conditions. initObj reads the search text, optional category, brand and
 * shop from the intent, wires listeners, builds the list through initRecycler and then asks for
 * the filter options with loadTypeData. Both requests answer through handleMessage: what 0 carries
 * a product page and what 1 carries the filter option lists. Popup clicks turn the selected
 * options into comma-joined id strings kept in fields that loadData sends, then call
 * forceToRefresh so the list reloads from page 1.
 */
package com.online.decoration.ui.product;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.StringUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemProductRlAdapter;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.bean.product.FiltrateBean;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.popup.FiltrateAllPopupWindow;
import com.online.decoration.widget.popup.FiltratePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity {
    private  LRecyclerView productLrv;
    /**
     * Holds only the page parsed by the latest what 0 response, not the accumulated rows, which
     * live in adapter.mDataList; the full filter panel refuses to open while this is empty.
     */
    private List<ProductBean> listAll = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private View typeV,brandV,areaV;
    private ItemProductRlAdapter adapter;
    private String search = "";
    private LinearLayout recommendLl;
    private CheckBox recommendCb;
    private View recommendV;
    private LinearLayout salesRankLl;
    private CheckBox salesRankCb;
    private View salesRankV;
    private LinearLayout priceRankLl;
    private CheckBox priceRankCb;
    private View priceRankV;
    private LinearLayout areaLl;
    private TextView areaText;
    private LinearLayout brandLl;
    private TextView brandText;
    private LinearLayout typeLl;
    private TextView typeText;
    private LinearLayout filtrateLl;
    private TextView filtrateText;
    private FiltratePopupWindow popupWindow;
    private FiltratePopupWindow popupWindowBrand;
    private FiltratePopupWindow popupWindowType;
    private FiltrateAllPopupWindow popupWindowAll;
    private GridLayoutManager gridLayoutManager;
    /**
     * Row count reported by the server; onLoadMore compares the adapter's row count against it to
     * decide whether another page exists.
     */
    private int total = 0;
    /**
     * One-based page index; handleMessage steps it back when a later page fails so the next
     * load-more asks for that page again.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Filter values as sent by loadData; an empty string means that filter is off, otherwise ids
     * are joined with commas by setArea, setBrand and setType.
     */
    private String centerId = "";
    private String brandId = "";
    private String typeId = "";
    /**
     * Raw text of the price boxes in whole units; loadData multiplies them by 100, so "50" is sent
     * as "5000".
     */
    private String fromPrice = "";
    private String toPrice = "";
    private String conditionOther = "";

    /**
     * Selected sort tab: 0 recommended, 1 sales, 2 price; loadData turns it into boughtOrder or
     * priceOrder.
     */
    private int typeTop = 0;
    /**
     * Price direction flipped between 0 and 1 by setRankFlag and sent only while typeTop is 2.
     */
    private int rank = 0;
    private int listFlag = 0;

    /**
     * Option lists for area, brand, category and other conditions; each item's isSelect flag is
     * the selection, and the lists are replaced by the what 1 response and by each popup's getData
     * on a click.
     */
    private List<FiltrateBean> filtrateBeanList = new ArrayList<>();
    private List<FiltrateBean> filtrateBeanListBrand = new ArrayList<>();
    private List<FiltrateBean> filtrateBeanListType = new ArrayList<>();
    private List<FiltrateBean> filtrateBeanListOhter = new ArrayList<>();
    private boolean haveFiltrate = false;
    /**
     * False shows two grid columns with the btn_list icon, true shows one column with btn_feed.
     */
    private boolean isTable = false;
    /**
     * Brand and category handed in by the caller; typeBean is always sent as categoryId, separate
     * from the typeId picked in the category popup.
     */
    private BrandBean brandBean;
    private CategoriesBean typeBean;
    private String businessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getSearch();
        getRigthImg();
        getNotingView();

        recommendLl = ((LinearLayout) findViewById(R.id.recommend_ll));
        recommendCb = ((CheckBox) findViewById(R.id.recommend_cb));
        recommendV = findViewById(R.id.recommend_v);
        salesRankLl = ((LinearLayout) findViewById(R.id.sales_rank_ll));
        salesRankCb = ((CheckBox) findViewById(R.id.sales_rank_cb));
        salesRankV = findViewById(R.id.sales_rank_v);
        priceRankLl = ((LinearLayout) findViewById(R.id.price_rank_ll));
        priceRankCb = ((CheckBox) findViewById(R.id.price_rank_cb));
        priceRankV = findViewById(R.id.price_rank_v);
        areaLl = ((LinearLayout) findViewById(R.id.area_ll));
        areaText = ((TextView) findViewById(R.id.area_text));
        brandLl = ((LinearLayout) findViewById(R.id.brand_ll));
        brandText = ((TextView) findViewById(R.id.brand_text));
        typeLl = ((LinearLayout) findViewById(R.id.type_ll));
        typeText = ((TextView) findViewById(R.id.type_text));
        filtrateLl = ((LinearLayout) findViewById(R.id.filtrate_ll));
        filtrateText = ((TextView) findViewById(R.id.filtrate_text));
        productLrv = ((LRecyclerView) findViewById(R.id.product_lrv));

        typeV = findViewById(R.id.type_v);
        brandV = findViewById(R.id.brand_v);
        areaV = findViewById(R.id.area_v);
        getNotingView(R.mipmap.empty_search, "暂无搜索结果");
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        Intent intent  = getIntent();
        // A missing SEARCH extra leaves the search empty, so the list starts with whatever the
        // other extras select.
        if(intent.hasExtra("SEARCH")){
            search = intent.getStringExtra("SEARCH");
            titleNameEdit.setText(search);
        }else{
            search = "";
        }
        // A category takes the title over the search text; a brand instead preselects brandId and
        // the brand tab label, and the search text, if any, wins the title back.
        if(intent.hasExtra("TYPE_BEAN")){
            typeBean = (CategoriesBean) intent.getSerializableExtra("TYPE_BEAN");
            titleNameEdit.setText(typeBean.getName());
        }else if(intent.hasExtra("BRAND_BEAN")){
            brandBean = (BrandBean) intent.getSerializableExtra("BRAND_BEAN");
            titleNameEdit.setText(brandBean.getBrandName());
            brandText.setText(brandBean.getBrandName());
            brandId = brandBean.getBrandId();
            if(intent.hasExtra("SEARCH")){
                search = intent.getStringExtra("SEARCH");
                titleNameEdit.setText(search);
            }
        }
        if(intent.hasExtra("SHOP_ID")){
            businessId = intent.getStringExtra("SHOP_ID");
        }

        // The title box is shown but cannot take focus; tapping it goes to onClick, which finishes
        // this screen.
        titleNameEdit.setVisibility(View.VISIBLE);
        titleNameEdit.setFocusable(false);
        titleNameEdit.setFocusableInTouchMode(false);
        titleNameEdit.setOnClickListener(this);
        imgRight.setImageResource(R.mipmap.btn_list);
        rightLL.setOnClickListener(this);
        recommendCb.setOnClickListener(this);
        salesRankCb.setOnClickListener(this);
        priceRankCb.setOnClickListener(this);
        areaLl.setOnClickListener(this);
        brandLl.setOnClickListener(this);
        typeLl.setOnClickListener(this);
        filtrateLl.setOnClickListener(this);
        Logs.w("search = " + search);
        // initRecycler starts the first product load before the popups exist; the popups must
        // still be built before loadTypeData, because its what 1 answer fills them.
        initRecycler();

        popupWindow = new FiltratePopupWindow(mContext, itemsOnClick);
        popupWindowBrand = new FiltratePopupWindow(mContext, itemsOnClickBrand);
        popupWindowType = new FiltratePopupWindow(mContext, itemsOnClickType);
        popupWindowAll = new FiltrateAllPopupWindow(mContext, itemsOnClickAll);

        //区域
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Logs.w("xxx");
                areaLl.setBackground(getResources().getDrawable(R.drawable.def_15_0_bg));
                areaV.setBackground(getResources().getDrawable(R.color.white));
                setFiltrateText(areaText, false);
            }
        });
        //品牌
        popupWindowBrand.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Logs.w("xxx");
                brandLl.setBackground(getResources().getDrawable(R.drawable.def_15_0_bg));
                brandV.setBackground(getResources().getDrawable(R.color.white));
                setFiltrateText(brandText, false);
            }
        });
        //类别
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Logs.w("xxx");
                typeLl.setBackground(getResources().getDrawable(R.drawable.def_15_0_bg));
                typeV.setBackground(getResources().getDrawable(R.color.white));
                setFiltrateText(typeText, false);
            }
        });
        // Called last so that all four popups exist when the filter option response reaches
        // handleMessage.
        loadTypeData();
    }

    @Override
    protected void loadData() {
        // Builds the product page request from the current page, search text, filters and sort;
        // every key is always sent, with an empty string when a value is unset.
        final Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("searchName", search);
        // Prices are expected as whole-number text and sent multiplied by 100, for example "12"
        // becomes "1200".
        map.put("fromPrice", TextUtils.isEmpty(fromPrice) ? "" : (Integer.valueOf(fromPrice) * 100) + "");
        map.put("toPrice", TextUtils.isEmpty(toPrice) ? "" : (Integer.valueOf(toPrice) * 100) + "");
        map.put("centerId", centerId);
        map.put("brandId", brandId);
        map.put("categoryId", typeBean != null ? typeBean.getId() : "");
        map.put("condition", conditionOther);
        map.put("typeId", typeId);
        map.put("businessId", TextUtils.isEmpty(businessId) ? "" : businessId);
        // Recommended order (typeTop 0) sends both order keys empty; sales sends boughtOrder "1";
        // price sends the current rank as priceOrder.
        map.put("priceOrder", typeTop == 2 ? (rank + "") : "");
        map.put("boughtOrder", typeTop == 1 ? "1" : "");
        // Request code 0 routes the answer to the first case of handleMessage.
        HttpUtil.getData("getProductList", mContext, handler, 0, map);
    }
    /**
     * Asks for the filter options matching the search; province and city come from stored
     * preferences, and the brand comes from the intent's brandBean rather than the brandId chosen
     * later. Request code 1 routes the answer to the second case of handleMessage.
     */
    private void loadTypeData(){
        Map<String, String> map = new HashMap<>();
        map.put("province", SharedPreferencesUtils.getString(mContext, "province_code",""));
        map.put("city", SharedPreferencesUtils.getString(mContext, "city_code",""));
        map.put("searchName", search);
        map.put("categoryId", typeBean != null ? typeBean.getId() : "");
        map.put("brandId", brandBean != null ? brandBean.getBrandId() : "");
        map.put("businessId", TextUtils.isEmpty(businessId) ? "" : businessId);
        HttpUtil.getData("getSearches", mContext, handler, 1, map);
    }

    /**
     * Area popup clicks: confirm, reset and any other button all read the popup's list, apply it
     * and reload, so a reset takes effect at once.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filtrate_confirm_text:
                    //确定
                    Logs.w("filtrate_confirm_text");
                    break;
                case R.id.filtrate_reset_text:
                    //重置
                    Logs.w("filtrate_reset_text");
                    popupWindow.restData();
                    break;
                default:
                    Logs.w("default");
                    break;
            }
            filtrateBeanList = popupWindow.getData();
            setFiltrate();
            setArea();
            popupWindow.dismiss();
            productLrv.forceToRefresh();
        }
    };
    /**
     * Brand popup clicks: confirm closes the popup straight away, and if the popup returns no
     * options the handler stops before applying filters or reloading.
     */
    private View.OnClickListener itemsOnClickBrand = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filtrate_confirm_text:
                    //确定
                    Logs.w("filtrate_confirm_text");
                    popupWindowBrand.dismiss();
                    break;
                case R.id.filtrate_reset_text:
                    //重置
                    Logs.w("filtrate_reset_text");
                    popupWindowBrand.restData();
                    break;
                default:
                    Logs.w("default");
                    break;
            }
            filtrateBeanListBrand = popupWindowBrand.getData();
            if(filtrateBeanListBrand == null || filtrateBeanListBrand.size() == 0) {
                return;
            }
            setFiltrate();
            setBrand();
            popupWindowBrand.dismiss();
            productLrv.forceToRefresh();
        }
    };
    /**
     * Category popup clicks follow the same path as the area popup: read, apply, close and reload
     * on every button.
     */
    private View.OnClickListener itemsOnClickType = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filtrate_confirm_text:
                    //确定
                    Logs.w("filtrate_confirm_text");
                    break;
                case R.id.filtrate_reset_text:
                    //重置
                    Logs.w("filtrate_reset_text");
                    popupWindowType.restData();
                    break;
                default:
                    Logs.w("default");
                    break;
            }
            filtrateBeanListType = popupWindowType.getData();
            setFiltrate();
            setType();
            popupWindowType.dismiss();
            productLrv.forceToRefresh();
        }
    };
    /**
     * Full filter panel clicks: reset clears and closes the panel, but both branches then fall
     * through to read the price boxes and all four option lists and reload.
     */
    private View.OnClickListener itemsOnClickAll = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filtrate_confirm_text:
                    //确定
                    Logs.w("filtrate_confirm_text");
                    break;
                case R.id.filtrate_reset_text:
                    //重置
                    Logs.w("filtrate_reset_text");
                    popupWindowAll.restData();
                    popupWindowAll.dismiss();
                    break;
                default:
                    Logs.w("default");
                    break;
            }

            // When both prices are present and the minimum exceeds the maximum, the boxes are
            // swapped; for min 500 and max 100 the boxes end as min 100 and max 500.
            if(!TextUtils.isEmpty(popupWindowAll.minEdit.getText().toString()) &&
                    !TextUtils.isEmpty(popupWindowAll.maxEdit.getText().toString())){
                if(Integer.valueOf(popupWindowAll.minEdit.getText().toString()) > Integer.valueOf(popupWindowAll.maxEdit.getText().toString())){
                    fromPrice = popupWindowAll.maxEdit.getText().toString();
                    toPrice = popupWindowAll.minEdit.getText().toString();
                    popupWindowAll.minEdit.setText(fromPrice);
                    popupWindowAll.maxEdit.setText(toPrice);
                }
            }

            // Read back from the boxes after any swap, so fromPrice never exceeds toPrice when
            // both are set.
            toPrice = popupWindowAll.maxEdit.getText().toString();
            fromPrice = popupWindowAll.minEdit.getText().toString();

            // The panel returns the lists in the order they were given to setInitData and
            // setUpdateData: area, brand, category, other.
            List<List<FiltrateBean>> lists = popupWindowAll.getData();
            filtrateBeanList = lists.get(0);
            filtrateBeanListBrand = lists.get(1);
            filtrateBeanListType = lists.get(2);
            filtrateBeanListOhter = lists.get(3);
            // setFiltrate reads the freshly stored lists and price boxes, so it runs after those
            // assignments; the four setters then rebuild the id strings that loadData sends.
            setFiltrate();
            setArea();
            setBrand();
            setType();
            setOther();
            popupWindowAll.dismiss();
            productLrv.forceToRefresh();
        }
    };
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Dispatches on the request code passed to HttpUtil.getData; returning false leaves the
        // message to any other handling.
        switch (msg.what){
            case 0:
                if (msg.obj !=  null) {
                    try{
                        JSONObject json = new JSONObject(CodeManage.getString(msg.obj));
                        // A missing total counts as zero and shows the empty view without reading
                        // records.
                        if(json.has("total")){
                            total = json.getInt("total");
                        }else{
                            total = 0;
                        }
                        if(total == 0){
                            setNotingView(productLrv, false);
                        }else{
                            if(json.has("records")){
                                listAll = JSON.parseArray(CodeManage.getString(msg.obj, "records"), ProductBean.class);
                                if (listAll != null && listAll.size() >= 1) {
                                    // Page 1 replaces the adapter contents, later pages append;
                                    // onRefresh has already cleared the adapter before page 1 is
                                    // requested.
                                    if (pageNum == 1) {
                                        adapter.setDataList(listAll);
                                    } else {
                                        adapter.addAll(listAll);
                                    }
                                    setNotingView(productLrv, true);
                                } else {
                                    setNotingView(productLrv, false);
                                }
                            }else{
                                setNotingView(productLrv, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure on a later page rolls the page back so the next
                        // load-more retries the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                } else {
                    setNotingView(productLrv, false);
                }
                // Runs on every path so the pull-refresh or load-more indicator always stops.
                productLrv.refreshComplete(pageSize);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 1:
                if (msg.obj !=  null) {
                    try{
                        JSONObject json = new JSONObject(CodeManage.getString(msg.obj));
                        // Each key is optional; a missing key keeps the list already held, and the
                        // resulting lists are pushed to all four popups.
                        if(json.has("centerList")){
                            filtrateBeanList = JSON.parseArray(CodeManage.getString(msg.obj, "centerList"), FiltrateBean.class);
                        }
                        if(json.has("brandList")){
                            filtrateBeanListBrand = JSON.parseArray(CodeManage.getString(msg.obj, "brandList"), FiltrateBean.class);
                        }
                        if(json.has("categoryList")){
                            filtrateBeanListType = JSON.parseArray(CodeManage.getString(msg.obj, "categoryList"), FiltrateBean.class);
                        }
                        if(json.has("materialList")){
                            filtrateBeanListOhter = JSON.parseArray(CodeManage.getString(msg.obj, "materialList"), FiltrateBean.class);
                        }
                        popupWindowAll.setInitData(filtrateBeanList, filtrateBeanListBrand, filtrateBeanListType, filtrateBeanListOhter);
                        popupWindow.setInitData(filtrateBeanList);
                        popupWindowType.setInitData(filtrateBeanListType);
                        popupWindowBrand.setInitData(filtrateBeanListBrand);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.recommend_cb:
                Logs.w("recommend_cb");
                // Recommended and sales tabs clear every tab through restCb, mark themselves and
                // reload from page 1.
                typeTop = 0;
                restCb();
                recommendCb.setChecked(true);
                recommendV.setVisibility(View.VISIBLE);
                productLrv.forceToRefresh();
                break;
            case R.id.sales_rank_cb:
                Logs.w("sales_rank_rb");
                typeTop = 1;
                restCb();
                salesRankCb.setChecked(true);
                salesRankV.setVisibility(View.VISIBLE);
                productLrv.forceToRefresh();
                break;
            case R.id.price_rank_cb:
                Logs.w("price_rank_rb");
                // The price tab reloads through setRankFlag, which also flips the direction, so
                // each tap reverses the price order.
                typeTop = 2;
                restCb();
                priceRankCb.setChecked(true);
                priceRankV.setVisibility(View.VISIBLE);
                setRankFlag();
                break;
            case R.id.title_name_edit:
                Logs.w("title_name_edit");
                finish();
                break;
            case R.id.title_right_ll:
                Logs.w("title_right_ll");
                // Switches between one and two grid columns; the adapter is told the style so its
                // items match the span count.
                isTable = !isTable;
                imgRight.setImageResource(!isTable ? R.mipmap.btn_list : R.mipmap.btn_feed);
                adapter.switchStyle(isTable);
                gridLayoutManager.setSpanCount(isTable ? 1 : 2);
                break;
            case R.id.area_ll:
                Logs.w("area_ll");
                // Each drop-down tab highlights itself, reloads its popup with the current list so
                // earlier selections show, and opens it below the tab's divider view.
                areaLl.setBackground(getResources().getDrawable(R.drawable.def_top_15_0_bg));
                areaV.setBackground(getResources().getDrawable(R.color.def_bg));
                setFiltrateText(areaText, true);
                popupWindow.setInitData(filtrateBeanList);
                popupWindow.showAsDropDown(findViewById(R.id.area_v));
                break;
            case R.id.brand_ll:
                Logs.w("brand_ll");
                brandLl.setBackground(getResources().getDrawable(R.drawable.def_top_15_0_bg));
                brandV.setBackground(getResources().getDrawable(R.color.def_bg));
                setFiltrateText(brandText, true);
                popupWindowBrand.setInitData(filtrateBeanListBrand);
                popupWindowBrand.showAsDropDown(findViewById(R.id.brand_v));
                break;
            case R.id.type_ll:
                Logs.w("type_ll");
                typeLl.setBackground(getResources().getDrawable(R.drawable.def_top_15_0_bg));
                typeV.setBackground(getResources().getDrawable(R.color.def_bg));
                setFiltrateText(typeText, true);
                popupWindowType.setInitData(filtrateBeanListType);
                popupWindowType.showAsDropDown(findViewById(R.id.type_v));
                break;
            case R.id.filtrate_ll:
                Logs.w("filtrate_ll");
                // The full panel opens only if the latest page returned products; otherwise a
                // toast asks for another search.
                if(listAll == null || listAll.size() <=0){
                    CustomToast.showToast(mContext, "暂无商品，换个搜索条件吧");
                    return;
                }
                // setUpdateData passes the four current lists so the panel reflects selections
                // made in the single drop-downs.
                popupWindowAll.setUpdateData(filtrateBeanList, filtrateBeanListBrand, filtrateBeanListType, filtrateBeanListOhter);
                popupWindowAll.showAtLocation((View) findViewById(R.id.search_ll),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, 0);
                break;
        }
    }

    /**
     * Builds the adapter, its wrapper and grid, and registers the item click, refresh and
     * load-more listeners; the closing forceToRefresh starts the first load.
     */
    private void initRecycler() {
        adapter = new ItemProductRlAdapter(mContext, listFlag);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        gridLayoutManager = new GridLayoutManager(mContext, isTable ? 1 : 2);
        productLrv.setLayoutManager(gridLayoutManager);
        productLrv.setAdapter(mLRecyclerViewAdapter);
        productLrv.setPullRefreshEnabled(true);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Reads from adapter.mDataList, which holds every loaded row, so the position
                // matches what is on screen.
                bundle.putString("ID", adapter.mDataList.get(position).getProductId());
                Go(ProductDetailActivity.class, bundle, false);
            }
        });
        productLrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts over: clear rows, go back to page 1, request.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadData();
            }
        });
        productLrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With total 45 and 20 per page, pages 1 and 2 leave 40 rows, so page 3 is
                // requested; after it 45 is not below 45 and no more pages are requested.
                if (adapter.mDataList.size() < total) {
                    pageNum++;
                    loadData();
                    Logs.w("pageIndex");
                } else {
                    Logs.w("setNoMore");
                    productLrv.setNoMore(true);
                }
            }
        });
        productLrv.setLoadMoreEnabled(true);
        productLrv.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
        productLrv.forceToRefresh();
    }
    /**
     * Puts all three sort tabs into the unselected state and gives the price tab its neutral
     * up-down icon; callers then mark the chosen tab.
     */
    private void restCb(){
        recommendCb.setChecked(false);
        recommendV.setVisibility(View.INVISIBLE);
        salesRankCb.setChecked(false);
        salesRankV.setVisibility(View.INVISIBLE);
        priceRankCb.setChecked(false);
        priceRankV.setVisibility(View.INVISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_updown);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceRankCb.setCompoundDrawables(null, null, drawable, null);
    }
    /**
     * Marks a drop-down tab as open (main colour, coloured up arrow) or closed (content colour,
     * down arrow); the arrow is drawn at its intrinsic size.
     */
    private void setFiltrateText(TextView tv, boolean isCheck){
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_rank);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceRankCb.setCompoundDrawables(null, null, drawable, null);

        if(isCheck){
            tv.setTextColor(getResources().getColor(R.color.main));
            drawable = getResources().getDrawable(R.mipmap.icon_up_color);
        }else{
            tv.setTextColor(getResources().getColor(R.color.text_content));
            drawable = getResources().getDrawable(R.mipmap.icon_down);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }
    /**
     * Flips rank and shows the matching arrow: from 0 it becomes 1 with the down arrow, from 1 it
     * becomes 0 with the up arrow, then reloads.
     */
    private void setRankFlag(){
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_updown);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        priceRankCb.setCompoundDrawables(null, null, drawable, null);
        if(rank == 0){
            rank = 1;
            drawable = getResources().getDrawable(R.mipmap.icon_down_color);
        }else{
            rank = 0;
            drawable = getResources().getDrawable(R.mipmap.icon_up_color);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if(typeTop == 2)priceRankCb.setCompoundDrawables(null, null, drawable, null);
        productLrv.forceToRefresh();
    }
    /**
     * Joins the ids and names of selected areas with commas and passes both through
     * StringUtil.removeEnd; with ids 3 and 7 selected the id string is "3,7," before that call.
     * With nothing selected the filter is cleared and the tab shows its default label.
     */
    private void setArea(){
        centerId = "";
        String name = "";
        if (filtrateBeanList != null && filtrateBeanList.size() > 0) {
            for (FiltrateBean bean : filtrateBeanList) {
                if (bean.isSelect()) {
                    centerId += bean.getId() + ",";
                    name += bean.getName() + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(centerId)) {
            areaText.setText(StringUtil.removeEnd(name));
            centerId = StringUtil.removeEnd(centerId);
        } else {
            centerId = "";
            areaText.setText("商圈");
        }
    }
    /**
     * Same steps as setArea for brands; this replaces any brandId preset from the intent.
     */
    private void setBrand(){
        brandId = "";
        String name = "";
        if (filtrateBeanListBrand != null && filtrateBeanListBrand.size() > 0) {
            for (FiltrateBean bean : filtrateBeanListBrand) {
                if (bean.isSelect()) {
                    brandId += bean.getId() + ",";
                    name += bean.getName() + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(brandId)) {
            brandText.setText(StringUtil.removeEnd(name));
            brandId = StringUtil.removeEnd(brandId);
        } else {
            brandId = "";
            brandText.setText("品牌");
        }
    }
    /**
     * Same steps as setArea for categories, filling typeId, which is sent alongside the intent's
     * categoryId.
     */
    private void setType(){
        typeId = "";
        String name = "";
        if (filtrateBeanListType != null && filtrateBeanListType.size() > 0) {
            for (FiltrateBean bean : filtrateBeanListType) {
                if (bean.isSelect()) {
                    typeId += bean.getId() + ",";
                    name += bean.getName() + ",";
                }
            }
        }
        Logs.w("typeId = " + typeId);
        if (!TextUtils.isEmpty(typeId)) {
            typeId = StringUtil.removeEnd(typeId);
            typeText.setText(StringUtil.removeEnd(name));
        } else {
            typeId = "";
            typeText.setText("类别");
        }
    }
    /**
     * Collects the names, not ids, of the selected other options into the condition string;
     * nothing is shown on a tab for these.
     */
    private void setOther(){
        conditionOther = "";
        if(filtrateBeanListOhter != null && filtrateBeanListOhter.size() > 0){
            for (FiltrateBean bean : filtrateBeanListOhter) {
                if (bean.isSelect()) {
                    conditionOther += bean.getName() + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(conditionOther)) {
            conditionOther = StringUtil.removeEnd(conditionOther);
        } else {
            conditionOther = "";
        }
    }
    /**
     * Shows the coloured filter icon when setHaveFiltrate finds any selection or price, otherwise
     * the plain icon.
     */
    private void setFiltrate() {
        setHaveFiltrate();
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_screening);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_screening_color);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        if (haveFiltrate) {
            filtrateText.setCompoundDrawables(null, null, drawable2, null);
        } else {
            filtrateText.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Sets haveFiltrate true on the first selected item in any of the four lists or on a non-empty
     * price box, else false; it reads the full panel's boxes, so that panel must already exist.
     */
    private void setHaveFiltrate() {
        if (filtrateBeanList != null) {
            for (int i = 0; i < filtrateBeanList.size(); i++) {
                if (filtrateBeanList.get(i).isSelect()) {
                    haveFiltrate = true;
                    return;
                }
            }
        }
        if (filtrateBeanListBrand != null) {
            for (int i = 0; i < filtrateBeanListBrand.size(); i++) {
                if (filtrateBeanListBrand.get(i).isSelect()) {
                    haveFiltrate = true;
                    return;
                }
            }
        }
        if (filtrateBeanListType != null) {
            for (int i = 0; i < filtrateBeanListType.size(); i++) {
                if (filtrateBeanListType.get(i).isSelect()) {
                    haveFiltrate = true;
                    return;
                }
            }
        }
        if (filtrateBeanListOhter != null) {
            for (int i = 0; i < filtrateBeanListOhter.size(); i++) {
                if (filtrateBeanListOhter.get(i).isSelect()) {
                    haveFiltrate = true;
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(popupWindowAll.minEdit.getText().toString())) {
            haveFiltrate = true;
            return;
        }
        if (!TextUtils.isEmpty(popupWindowAll.maxEdit.getText().toString())) {
            haveFiltrate = true;
            return;
        }
        haveFiltrate = false;
    }
}
