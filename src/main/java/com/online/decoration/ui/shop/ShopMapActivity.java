/*
 * Shows a passed-in list of shops both as AMap markers and as a list under the map, keeping one
 * shop selected across the two. initObj reads the LIST extra, builds the list, sets up the map
 * once and adds one marker per shop, selecting the first. Marker taps and row taps both clear
 * every bean's select flag, set it on one bean and redraw the list; row taps also recentre the
 * map. A per-row action opens a navigation dialog. The MapView needs each lifecycle and state-save
 * callback forwarded to it, which the overrides below do.
 */
package com.online.decoration.ui.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.brand.ItemBusinessesRlAdapter;
import com.online.decoration.adapter.shop.ShopInfoWinAdapter;
import com.online.decoration.bean.product.ProductBusinessBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.utils.MapNaviUtils;
import com.online.decoration.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopMapActivity extends BaseActivity implements AMap.OnMarkerClickListener {
    private MapView mMapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;

    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ItemBusinessesRlAdapter adapter;
    /**
     * Renders the marker info windows; it is installed before any marker is added.
     */
    private ShopInfoWinAdapter shopInfoWinAdapter;
    private List<ProductBusinessBean> listAll = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map);

        mMapView = (MapView) findViewById(R.id.map);
        // Must receive the saved state before getMap is used in initObj, so it runs ahead of
        // init().
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();

        lRecyclerView = (LRecyclerView) findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        // No null check here: the launcher has to supply LIST, as ShopListActivity's map button
        // does, because the marker loop reads its size.
        listAll = (List<ProductBusinessBean>) intent.getSerializableExtra("LIST");

        // Built before the markers so mLRecyclerViewAdapter exists when the first marker notifies
        // it.
        initRecycler();

        titleTxt.setText("店铺地图");

        // aMap is null only on the first pass, so the starting camera and location setup run once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            LatLng latLng = new LatLng(43.88, 125.35);
            // Starts at a fixed point at zoom 10; picking a row later moves to that shop at zoom
            // 14.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f));
            setUpMap();
        }
        aMap.setOnMarkerClickListener(this);
        shopInfoWinAdapter = new ShopInfoWinAdapter(mContext);
        aMap.setInfoWindowAdapter(shopInfoWinAdapter);
        // Each bean's lat and lng place its marker, and its business name and center name feed the
        // info window; onMarkerClick later matches on that same lat, lng and title.
        for (int i = 0; i < listAll.size(); i++) {
            MarkerOptions markerOption = new MarkerOptions()
                    .position(new LatLng(listAll.get(i).getLat(), listAll.get(i).getLng()))
                    .title(listAll.get(i).getBusinessName())
                    .snippet(listAll.get(i).getCenterName())
                    .draggable(true);
            Marker marker = aMap.addMarker(markerOption);

            // Only the first shop opens its window and is flagged selected, and the list is
            // redrawn so the flag shows.
            if (i == 0) {
                marker.showInfoWindow();
                listAll.get(0).setSelect(true);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Nothing to fetch: the shops arrive in the LIST extra.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Turns on the user's location dot and the location button on top of the shop markers.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));// 设置定位蓝点的定位模式
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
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

    /**
     * Android calls this two-argument form only for activities persisted across reboots, so the
     * one-argument override below is the usual save path.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Without this the MapView would not get its state back through onCreate after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Clears every flag first so at most one row ends up selected, then selects the first bean
     * whose lat and lng equal the marker's exactly and whose business name equals its title.
     * Example: two shops at the same point with different names are told apart by the title. If
     * nothing matches, no row stays selected.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < adapter.mDataList.size(); i++) {
            adapter.mDataList.get(i).setSelect(false);
        }
        for (int i = 0; i < adapter.mDataList.size(); i++) {
            if (marker.getPosition().latitude == adapter.mDataList.get(i).getLat() && marker.getPosition().longitude == adapter.mDataList.get(i).getLng() && marker.getTitle().equals(adapter.mDataList.get(i).getBusinessName())) {
                adapter.mDataList.get(i).setSelect(true);
                lRecyclerView.scrollToPosition(i);
                break;
            }
        }
        mLRecyclerViewAdapter.notifyDataSetChanged();
        // Returning false leaves the tap unconsumed, so the map's own marker-click handling still
        // runs.
        return false;
    }

    //初始化
    private void initRecycler() {
        adapter = new ItemBusinessesRlAdapter(mContext, 1);
        adapter.setDataList(listAll);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // Pull-to-refresh and load-more are off because the whole list is passed in at once.
        lRecyclerView.setPullRefreshEnabled(false);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row tap recentres the map on that shop and makes it the selected one.
                setInfoWindow(position);
            }
        });

        // Navigation checks the Gaode app first, then Baidu, then Tencent. If no branch matches,
        // the dialog offers a download page instead. In each dialog the positive button only
        // dismisses and the negative button starts navigation.
        adapter.setViewOnChangeListener(new ItemBusinessesRlAdapter.OnViewChangeListener() {
            @Override
            public void OnClick(int position) {
                // Selects and centres the shop before asking, so the map shows the destination
                // behind the dialog.
                setInfoWindow(position);
                if (MapNaviUtils.isGdMapInstalled()) {
                    new CommonDialog.Builder(mContext)
                            .setTitleContent("确定要去高德地图导航？")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("去导航", new DialogInterface.OnClickListener() {
                                // position is the value captured from OnClick; the bean's lat, lng
                                // and address are passed after the fixed leading arguments 0, 0
                                // and null.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //高德导航
                                    MapNaviUtils.openGaoDeNavi(mContext, 0, 0, null, adapter.mDataList.get(position).getLat(), adapter.mDataList.get(position).getLng(), adapter.mDataList.get(position).getAddress());
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
                } else if (MapNaviUtils.isBaiduMapInstalled()) {
                    new CommonDialog.Builder(mContext)
                            .setTitleContent("确定要去百度地图导航？")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("去导航", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //百度导航
                                    MapNaviUtils.openBaiDuNavi(mContext, 0, 0, null, adapter.mDataList.get(position).getLat(), adapter.mDataList.get(position).getLng(), adapter.mDataList.get(position).getAddress());
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
                } else if (MapNaviUtils.isTenInstalled()) {
                    new CommonDialog.Builder(mContext)
                            .setTitleContent("确定要去腾讯地图导航？")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("去导航", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //腾讯导航
                                    MapNaviUtils.openTenNavi(mContext, 0, 0, null, adapter.mDataList.get(position).getLat(), adapter.mDataList.get(position).getLng(), adapter.mDataList.get(position).getAddress());
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
                } else {
                    // Reached when none of the three checks pass; confirming opens a web page
                    // through an ACTION_VIEW intent.
                    new CommonDialog.Builder(mContext)
                            .setTitleContent("您还未安装高德地图！")
                            .setMessage("下载高德地图？")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.autonavi.com/"));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show();
                }
            }
        });
        lRecyclerView.setLoadMoreEnabled(false);
        lRecyclerView.setFooterViewColor(R.color.text_content, R.color.text_content, R.color.def_bg);
    }

    /**
     * Moves the camera to the shop at zoom 14, adds a marker there with the same title and snippet
     * that initObj uses, opens its info window, then makes this bean the only selected one and
     * redraws. position must be a valid index into adapter.mDataList.
     */
    private void setInfoWindow(int position) {
        LatLng latLng = new LatLng(adapter.mDataList.get(position).getLat(), adapter.mDataList.get(position).getLng());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
        MarkerOptions markerOption = new MarkerOptions()
                .position(new LatLng(adapter.mDataList.get(position).getLat(), adapter.mDataList.get(position).getLng()))
                .title(adapter.mDataList.get(position).getBusinessName())
                .snippet(adapter.mDataList.get(position).getCenterName())
                .draggable(true);
        Marker marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();
        for (int i = 0; i < adapter.mDataList.size(); i++) {
            adapter.mDataList.get(i).setSelect(false);
        }
        adapter.mDataList.get(position).setSelect(true);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }
}
