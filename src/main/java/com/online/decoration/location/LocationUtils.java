/*
 * A single, lazily created instance wraps an AMap location client to get one high-accuracy fix
 * with address details. The option object is built once in the constructor and reused. Each
 * getLoacattion call stores the listener, then rebuilds and starts the client through init. The
 * result goes to the stored listener: error code 0 goes to onSuccess with latitude, longitude and
 * the full location, any other code goes to onFail, and a null location is ignored. stopLoacattion
 * works on the client that getLoacattion created, so it expects getLoacattion to have run first.
 */
package com.online.decoration.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.online.decoration.common.MyApplication;

public class LocationUtils {
    /**
     * Shared instance, created on the first getInstance call.
     */
    static LocationUtils mLocationUtils;

    /**
     * Listener for the latest request. Each getLoacattion call replaces it, so only the most
     * recent caller receives callbacks.
     */
    OnLocationChangedListener mListener;

    /**
     * 定位客户端
     */
    private AMapLocationClient mlocationClient;

    /**
     * 定位参数
     */
    private AMapLocationClientOption mLocationOption = null;

    /**
     * 获得定位实例
     */
    public static LocationUtils getInstance() {
        if (mLocationUtils == null) {
            synchronized (LocationUtils.class) {
                // Checked again inside the class lock, so two threads that both saw null here
                // create just one instance.
                if (mLocationUtils == null) {
                    mLocationUtils = new LocationUtils();
                }
            }
        }
        return mLocationUtils;
    }

    private LocationUtils() {
        initOption();
    }

    /**
     * Overwrites any earlier listener and restarts locating, so an earlier caller stops getting
     * results.
     */
    public void getLoacattion(OnLocationChangedListener mListener) {
        this.mListener = mListener;
        init();
    }

    public void stopLoacattion() {
        mlocationClient.stopLocation();
        mLocationOption.setKillProcess(true);
    }

    private void initOption() {
        /**
         * 获取定位参数对象,设置返回地址信息、高精度模式、单次定位
         */
        mLocationOption = new AMapLocationClientOption()
                .setNeedAddress(true)
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setOnceLocation(true);
        /**
         * 单次定位时返回最近精度最高的一次定位结果
         */
        mLocationOption.setOnceLocationLatest(true);

    }

    /**
     * 初始化定位
     */
    private void init() {
        // Destroys the client from an earlier call before creating a new one, so only one client
        // runs at a time.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        // Built on the application-wide context held by MyApplication, not on a caller's context.
        mlocationClient = new AMapLocationClient(MyApplication.mContext);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Error code 0 marks a successful fix. Any other code is passed to onFail with
                    // its error text.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源
                        if (mListener != null) {
                            mListener.onSuccess(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation);
                        }
                    } else {
                        //定位失败
                        if (mListener != null) {
                            mListener.onFail(amapLocation.getErrorCode(), amapLocation.getErrorInfo());
                        }
                    }
                }
            }
        });
//设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // Starts with the shared options: a single fix, high-accuracy mode, address included,
        // latest result.
        mlocationClient.startLocation();//启动定位
    }

    public interface OnLocationChangedListener {
        void onSuccess(double lat, double lng, AMapLocation location);

        void onFail(int erroCode, String errorInfo);
    }
}
