/*
 * Lets the user pick an address by searching points of interest near a map location with the AMap
 * SDK, and returns the picked point as an AddressBean. The starting point comes from the LAT and
 * LNG extras. Location fixes, map drags and keyword edits update the search centre or keyword, and
 * drags and edits then force a list refresh. That refresh resets to page 1 and starts an
 * asynchronous nearby POI search, whose results arrive in onPoiSearched and fill or extend the
 * adapter. Tapping a result splits its area code into province, city and area ids and closes with
 * result 500.
 */
package com.online.decoration.ui.my;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.product.ItemAddressPoiAdapter;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressMapActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private MapView mMapView;
    private AMap aMap;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    /**
     * Coordinates arrive as strings from the LNG and LAT extras and are parsed with Double.valueOf
     * in initObj; if the extras are absent they stay empty and that parse throws
     * NumberFormatException, so callers must supply both.
     */
    private String lng = "";
    private String lat = "";
    private String addressstr = "";
    private LinearLayout titleEditLl;
    private EditText titleNameEdit;
    /**
     * Marker for the device position, null until the first location fix; whether it exists decides
     * whether the camera listener moves it and starts a search.
     */
    private Marker localMark;
    /**
     * One-based page asked of the POI search, reset to 1 on every refresh.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful search.
     */
    private int total = 0;
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemAddressPoiAdapter adapter;
    private int pageSize = 20;
    private List<PoiItem> listAll = new ArrayList<>();
    /**
     * Search keyword from the title edit box, empty until the user types.
     */
    private String search = "";
    private LatLng latLngConstant;
    private MyLocationStyle myLocationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_map);
        mMapView = findViewById(R.id.map);
        // The MapView gets onCreate with the saved state before init() runs and before its map is
        // read; the overrides below forward resume, pause, destroy and state saving in the same
        // way.
        mMapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        titleEditLl = findViewById(R.id.title_edit_ll);
        titleNameEdit = findViewById(R.id.title_name_edit);
        lRecyclerView = findViewById(R.id.l_recycler_view);
        initRecycler();
    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        if (intent.hasExtra("LNG")) {
            lng = intent.getStringExtra("LNG");
            lat = intent.getStringExtra("LAT");
            addressstr = intent.getStringExtra("ADDRESS");
        }
        titleTxt.setText("定位地址");
        // The null check keeps the map camera and location layer from being set up more than once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            // The point passed in is the search centre until a location fix moves it.
            latLngConstant = latLng;
            // Zoom level 14 centres the camera on the passed-in point.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            setUpMap();
        }
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // The first fix creates localMark and later ones only move it; a fix alone does
                // not start a search.
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                latLngConstant = latLng;
                if (localMark == null) {
                    localMark = aMap.addMarker(new MarkerOptions().position(latLng));
                } else {
                    localMark.setPosition(latLng);
                }
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // While the camera moves, the marker and search centre follow the screen centre,
                // but only once a fix has created localMark; before that, drags change nothing.
                if (localMark != null) {
                    LatLng curPosition = cameraPosition.target;
                    latLngConstant = curPosition;
                    localMark.setPosition(curPosition);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // When a move ends, markers tagged "tag" are removed, and if localMark exists the
                // list refreshes, rerunning the search from page 1 around the new centre.
                removeMarksFromMap();
                if (localMark != null) {
                    lRecyclerView.forceToRefresh();
                }
            }
        });
        titleNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit stores the keyword and forces a refresh, so each keystroke starts a
                // new page-1 search around the current centre.
                search = s.toString();
                lRecyclerView.forceToRefresh();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Turns on the location layer and its button; the fixes it yields reach the
        // OnMyLocationChangeListener set in initObj.
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            Logs.w("poiResult = " + poiResult.getPois().get(0).getAdCode());
        }
        // Only result code 1000 is treated as success and any other code shows the failure toast;
        // a success with no items shows the no-result toast and leaves the current rows in place.
        if (i == 1000) {
            if (poiResult != null && poiResult.getPois().size() > 0) {
                // getPageCount counts pages, not items, which is why onLoadMore compares it with
                // currentPage; a page count of 3 lets pages 2 and 3 load, then marks no more.
                total = poiResult.getPageCount();
                if (currentPage == 1) {
                    adapter.setDataList(poiResult.getPois());
                } else {
                    adapter.addAll(poiResult.getPois());
                }
            } else {
                CustomToast.showToast(mContext, "无搜索结果");
            }
        } else {
            CustomToast.showToast(mContext, "搜素失败");
        }
        // The indicator is ended on every path so pull-to-refresh and load-more never stay
        // spinning.
        lRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Each call builds a new Query and PoiSearch from the current keyword, pageSize and
        // currentPage, with this activity as the listener.
        query = new PoiSearch.Query(search, "", "");// 第一个参数表示查询关键字，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiItem
        query.setPageNum(currentPage);// 设置查询页码
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // latLngConstant is the point passed in, then the location fix and the camera's centre.
        // The search covers a 5000-metre radius around it.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLngConstant.latitude, latLngConstant.longitude), 5000, true));//设置周边搜索的中心点以及区域
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private void initRecycler() {
        adapter = new ItemAddressPoiAdapter(mContext, 0);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(true);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logs.w("position = " + position);
                Logs.w("getProvinceCode = " + adapter.mDataList.get(position).getProvinceCode());
                Logs.w("getCityCode = " + adapter.mDataList.get(position).getCityCode());
                Logs.w("getAdCode = " + adapter.mDataList.get(position).getAdCode());
                AddressBean addressBean = new AddressBean();
                // The ad code is split by position: characters 0–1 give provinceId, 2–3 cityId and
                // 4–5 areaId, so "110105" yields "11", "01" and "05"; a code shorter than six
                // characters makes substring throw StringIndexOutOfBoundsException.
                addressBean.setProvinceId(adapter.mDataList.get(position).getAdCode().substring(0, 2));
                addressBean.setProvinceCn(adapter.mDataList.get(position).getProvinceName());
                addressBean.setCityId(adapter.mDataList.get(position).getAdCode().substring(2, 4));
                addressBean.setCityCn(adapter.mDataList.get(position).getCityName());
                addressBean.setAreaId(adapter.mDataList.get(position).getAdCode().substring(4, 6));
                addressBean.setAreaCn(adapter.mDataList.get(position).getAdName());
                // The detail address is the snippet followed directly by the title, with no
                // separator between them.
                addressBean.setDetailAddr(adapter.mDataList.get(position).getSnippet() + adapter.mDataList.get(position).getTitle());

                Intent intent = new Intent();
                intent.putExtra("BEAN", addressBean);
                // The bean goes back under the BEAN key with result code 500, not the 200 used by
                // the address list screen.
                setResult(500, intent);
                finish();
            }
        });
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows and resetting currentPage before searching makes onPoiSearched
                // take the setDataList branch.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                currentPage = 1;
                doSearchQuery();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Current page is compared with total, which the search callback sets.
                if (currentPage < total) {
                    currentPage++;
                    doSearchQuery();
                    Logs.w("pageIndex");
                } else {
                    Logs.w("setNoMore");
                    lRecyclerView.setNoMore(true);
                }
            }
        });
        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
    }

    /**
     * 清除当前地图上标记为 tag 的 Marker
     */
    private void removeMarksFromMap() {

        // Only markers whose attached object's string form equals "tag" are removed; markers with
        // no object, such as localMark, stay on the map.
        List<Marker> markerList = aMap.getMapScreenMarkers();
        //判断是我们在地图上添加的地图，否则把所有的地图都删除了
        for (Marker m : markerList) {
            if (m.getObject() != null) {
                if (m.getObject().toString().equals("tag")) {
                    m.remove();
                }
            }
        }
    }
}
