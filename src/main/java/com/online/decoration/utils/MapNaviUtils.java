/*
 * Launches external map apps for driving routes by building deep-link URIs and starting
 * ACTION_VIEW intents, and converts points between two coordinate systems. The install checks look
 * up each app's package through the PackageManager, but the open methods never check, so launching
 * an absent app fails inside startActivity. openBaiDuNavi passes its points through GCJ02ToBD09
 * before building its URI, while the other two open methods use the given coordinates unchanged.
 */
package com.online.decoration.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.online.decoration.common.MyApplication;

/**
 * 调起第三方地图APP进行导航
 * <p>
 * 起点纬度为0（或起点名称为空）时不传入起点参数
 **/
public class MapNaviUtils {

    /**
     * 高德地图包名:com.autonavi.minimap
     * 高德地图官网地址:http://www.autonavi.com/
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String DOWNLOAD_GAODE_MAP = "http://www.autonavi.com/";
    /**
     * 百度地图包名:com.baidu.BaiduMap
     * 百度地图官网地址:http://map.baidu.com/zt/client/index/
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String DOWNLOAD_BAIDU_MAP = "http://map.baidu.com/zt/client/index/";
    /**
     * 腾讯地图包名:com.tencent.map
     */
    public static final String TENXUN_MAP = "com.tencent.map";

    /**
     * 判断高德地图客户端是否安装
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    /**
     * 判断百度地图客户端是否安装
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    /**
     * 判断腾讯地图客户端是否安装
     */
    public static boolean isTenInstalled() {
        return isInstallPackage(TENXUN_MAP);
    }

    /**
     * 是否安装
     *
     * @param name 包名
     */
    private static boolean isInstallPackage(String name) {
        // Asks the PackageManager, which sees the map apps that the manifest queries.
        try {
            // Flags 0 asks for basic package info only; reaching the return means the package
            // exists, and NameNotFoundException becomes false.
            MyApplication.getContext().getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     *
     * @param latLng 百度坐标
     */
    public static LatLng BD09ToGCJ02(LatLng latLng) {
        // Pi here is π * 3000 / 180, about 52.36, the scale inside the small sine and cosine
        // corrections.
        double Pi = 3.14159265358979324 * 3000.0 / 180.0;
        // Removes GCJ02ToBD09's fixed offsets first, then takes back the radius and angle
        // corrections in polar form.
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Pi);
        double lat = z * Math.sin(theta);
        double lon = z * Math.cos(theta);
        // LatLng takes latitude first, so lat and lon are passed in that order.
        return new LatLng(lat, lon);
    }

    /**
     * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
     * 即 谷歌、高德 转 百度
     *
     * @param latLng 火星坐标
     */
    public static LatLng GCJ02ToBD09(LatLng latLng) {
        double Pi = 3.14159265358979324 * 3000.0 / 180.0;
        // Treats (longitude, latitude) as a point in the plane, nudges its radius and angle by
        // small sine and cosine terms, then adds fixed offsets. BD09ToGCJ02 undoes these steps
        // with opposite signs, but its corrections use the shifted point, so a round trip lands
        // near the start, not exactly on it.
        double z = Math.sqrt(latLng.longitude * latLng.longitude + latLng.latitude * latLng.latitude) + 0.00002 * Math.sin(latLng.latitude * Pi);
        double theta = Math.atan2(latLng.latitude, latLng.longitude) + 0.000003 * Math.cos(latLng.longitude * Pi);
        double lat = z * Math.sin(theta) + 0.006;
        double lon = z * Math.cos(theta) + 0.0065;
        return new LatLng(lat, lon);
    }

    /**
     * 高德地图导航
     *
     * @param startLat  起点纬度
     * @param startLon  起点经度
     * @param startName 起点名称（选填）
     * @param endLat    终点纬度
     * @param endLon    终点经度
     * @param endName   终点名称
     */
    public static void openGaoDeNavi(Context context, double startLat, double startLon, String startName, double endLat, double endLon, String endName) {

        StringBuilder buffer = new StringBuilder();
        buffer.append("amapuri://route/plan?sourceApplication=maxuslife");

        // The start fields are added only when startLat is not exactly 0; startName is appended as
        // given, so a null name appears as the text null.
        if (0d != startLat) {
            buffer.append("&sname=");
            buffer.append(startName);
            buffer.append("&slat=");
            buffer.append(startLat);
            buffer.append("&slon=");
            buffer.append(startLon);
        }

        buffer.append("&dlat=");
        buffer.append(endLat);
        buffer.append("&dlon=");
        buffer.append(endLon);
        buffer.append("&dname=");
        buffer.append(endName);
        buffer.append("&dev=0").append("&t=0");

        // setPackage limits the intent to that one app; if it is absent startActivity throws
        // ActivityNotFoundException, so call isGdMapInstalled first.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_GAODE_MAP);
        intent.setData(Uri.parse(buffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 启动百度地图驾车导航(Native)
     *
     * @param sLatitude  起点纬度(火星)
     * @param sLongitude 起点经度(火星)
     * @param sLocation  起点名称（选填）
     * @param eLatitude  终点纬度(火星)
     * @param eLongitude 终点经度(火星)
     * @param eLocation  终点名称
     */
    public static void openBaiDuNavi(Context context, double sLatitude, double sLongitude, String sLocation, double eLatitude, double eLongitude, String eLocation) {
        // The end point is always run through GCJ02ToBD09 before it goes into the URI.
        LatLng endPoint_bd = MapNaviUtils.GCJ02ToBD09(new LatLng(eLatitude, eLongitude));
        double endLatitude = endPoint_bd.latitude;
        double endLongitude = endPoint_bd.longitude;

        StringBuilder buffer = new StringBuilder();
        buffer.append("baidumap://map/direction?mode=driving&");

        // The origin is converted and added only when sLatitude is nonzero, as in openGaoDeNavi,
        // and it follows the "&" already in the base string.
        if (0 != sLatitude) {
            LatLng sPoint_bd = MapNaviUtils.GCJ02ToBD09(new LatLng(sLatitude, sLongitude));
            double sBLatitude = sPoint_bd.latitude;
            double sBLongitude = sPoint_bd.longitude;
            buffer.append("origin=latlng:");
            buffer.append(sBLatitude);
            buffer.append(",");
            buffer.append(sBLongitude);
            buffer.append("|name:");
            buffer.append(sLocation);
        }

        buffer.append("&destination=latlng:");
        buffer.append(endLatitude);
        buffer.append(",");
        buffer.append(endLongitude);
        buffer.append("|name:");
        buffer.append(eLocation);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // As in openGaoDeNavi, an uninstalled app makes startActivity throw, so call
        // isBaiduMapInstalled first.
        intent.setPackage(PN_BAIDU_MAP);
        intent.setData(Uri.parse(buffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 开启腾讯地图导航
     *
     * @param startLat  起点纬度
     * @param startLon  起点经度
     * @param startName 起点名称（选填）
     * @param endLat    终点纬度
     * @param endLon    终点经度
     * @param endName   终点名称
     */
    public static void openTenNavi(Context context, double startLat, double startLon, String startName, double endLat, double endLon, String endName) {

        StringBuffer sb = new StringBuffer();

        sb.append("qqmap://map/routeplan?type=");
        sb.append("drive");

        // The start depends on startName here, not on startLat: an empty name drops both the name
        // and the coordinates, and an empty endName likewise drops the whole destination.
        if (!TextUtils.isEmpty(startName))
            sb.append("&from=" + startName);
        if (!TextUtils.isEmpty(startName))
            sb.append("&fromcoord=" + startLat + "," + startLon);

        if (!TextUtils.isEmpty(endName))
            sb.append("&to=" + endName);
        if (!TextUtils.isEmpty(endName))
            sb.append("&tocoord=" + endLat + "," + endLon);


        // No package is set, so the system resolves the URI scheme to any app that handles it,
        // while isTenInstalled checks only the package in TENXUN_MAP.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(sb.toString()));
        context.startActivity(intent);
    }
}
