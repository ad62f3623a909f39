/*
 * Loads the list of opened cities from the server, keeps it in the ACache under CITY_DATA and
 * passes the JSON string to a caller-supplied Handler as message 1001. Each request sends the
 * version saved in preferences under VER_CITY. A reply with code 0 replaces the saved version and
 * the cached data. Any other code forwards the cached copy instead. getCityData reads the same
 * cache synchronously and starts a load when it is empty. setCityBean stores the chosen city's
 * name and codes in preferences.
 */
package com.online.decoration.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.ACache;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.bean.my.CityBean;
import com.online.decoration.common.CodeManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市数据
 */
public class OpenCityUtil implements Handler.Callback{

    /*CODE（0：开通的版本码比较大）；VERION(记录版本号)；CITYS（城市们）*/
    private Handler mHandler;
    /**
     * Used both as the Context for preferences and the cache, and for the HTTP call.
     */
    private Activity mContext;
    /**
     * Receives this object's own HTTP replies through handleMessage. It is bound to the Looper of
     * the thread that constructs the object.
     */
    private Handler handler = new Handler(this);
    /**
     * The last saved city-data version; 0 means none has been saved yet.
     */
    private int verCity = 0;

    /**
     * Set only by the first setCityBean call and never replaced afterwards.
     */
    private CityBean cityBean;

    /**已开通城市 列表*/
    private List<CityBean> cityBeanList = new ArrayList<>();

    /** 设置是否获取定位 */
    private boolean locationFlag = false;
    /** 设置是否获取cityBean */
    private boolean defFlag = false;

    /**
     * @param mContext 使用的 Activity
     */
    public OpenCityUtil(Activity mContext) {
        // Loads the saved version, or 0 on first run, so the next request can send it.
        this.mContext = mContext;
        /** 开通版本*/
        verCity = SharedPreferencesUtils.getInt(mContext, "VER_CITY", 0);
    }

    /**
     * @param mContext  使用的 Activity
     * @param mHandler Handler
     */
    public OpenCityUtil(Activity mContext, Handler mHandler) {
        // mHandler is assigned before the load starts so the reply can be forwarded to it; with
        // the one-argument constructor nothing is forwarded.
        this(mContext);
        this.mHandler = mHandler;
        loadOpenCityData();
    }

    /**
     * 已开通城市
     */
    public void loadOpenCityData() {
        Map<String, String> map = new HashMap<>();
        // Version 0 is sent as an empty string and any other value as its decimal text, e.g. 12
        // becomes "12".
        map.put("version", verCity == 0?"": verCity+"");

        // The reply is expected on the internal handler under what 0, which handleMessage handles.
        HttpUtil.getData("getOpenedCity", mContext, handler, 0, map);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        /** 开通版本*/
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.has("code")) {
                            int istrue = jsonObject.getInt("code");
                            if (istrue == 0) {
                                /** 返回版本里比较大 */
                                verCity = Integer.valueOf(CodeManage.getString(msg.obj, "version"));
                                SharedPreferencesUtils.putInt(mContext, "VER_CITY", verCity);
                                ACache.get(mContext).put("CITY_DATA", CodeManage.getString(msg.obj, "citys"));
                                sendMessage(mHandler, CodeManage.getString(msg.obj, "citys"), 1001);
                            } else {
                                // For a non-zero code the cached string is forwarded, and it may
                                // be null if nothing was cached yet.
                                sendMessage(mHandler, ACache.get(mContext).getAsString("CITY_DATA"), 1001);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // When the reply is not valid JSON, the cached copy is forwarded, and only
                        // if one exists.
                        String cached = ACache.get(mContext).getAsString("CITY_DATA");
                        if (cached != null) {
                            sendMessage(mHandler, cached, 1001);
                        }
                    }
                }

                break;
        }
        // Returning false lets the Handler also run its own handleMessage; here it is a plain
        // Handler.
        return false;
    }

    /**
     * 选择开通城市
     */
    public List<CityBean> getCityData() {
        List<CityBean> cityBeans = new ArrayList<>();

        // When the cache holds data it is parsed and returned directly, with no network request.
        if (ACache.get(mContext).getAsString("CITY_DATA") != null) {
            cityBeans = JSON.parseArray(ACache.get(mContext).getAsString("CITY_DATA"), CityBean.class);
            return cityBeans;
        } else {
            /** 已开通城市 */
            loadOpenCityData();
        }
        // With an empty cache a load is started and null is returned at once. The loaded list
        // reaches only mHandler as message 1001, so callers must handle null.
        return null;
    }

    private void sendMessage(Handler handler, String data, int what) {
        // With no caller Handler the message is dropped.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    public List<CityBean> getCityBeanList() {
        return cityBeanList;
    }

    public void setCityBeanList(List<CityBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }

    public boolean isLocationFlag() {
        return locationFlag;
    }

    public void setLocationFlag(boolean locationFlag) {
        this.locationFlag = locationFlag;
    }

    public void setCityBean(CityBean cityBean) {
        // Records in memory and in preferences that a city was picked explicitly, before storing
        // its fields.
        defFlag = true;
        SharedPreferencesUtils.putBoolean(mContext, "DEF_CITY_FLAG", true);
        setCityBean(cityBean.getName(),cityBean.getCity(),cityBean.getProvince());
    }

    public void setCityBean(String name, String cityCode, String provinceCode) {

        SharedPreferencesUtils.putString(mContext, "city_code", cityCode);
        SharedPreferencesUtils.putString(mContext, "province_code", provinceCode);
        SharedPreferencesUtils.putString(mContext, "city_name", name);

        // Later calls still overwrite the three preference values but leave the first in-memory
        // bean unchanged.
        if (cityBean == null) {
            cityBean = new CityBean(name, cityCode, provinceCode);
        }
    }
}
