/*
 * Loads the province, city and district tree from the server in the same way as the opened-city
 * loader. It sends the version saved under VER_REGION, caches the data under REGION_DATA and
 * passes the JSON string to the caller's Handler as message 1001. A reply with code 0 updates the
 * version and the cache. Any other code, or a reply that is not valid JSON, forwards the cached
 * copy instead. getAreaData returns the parsed cache, or starts a load and returns null when the
 * cache is empty.
 */
package com.online.decoration.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.ACache;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.bean.my.AreaBean;
import com.online.decoration.common.CodeManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区 Util
 */
public class RegionUtil implements Handler.Callback {

    private Handler mHandler;
    private Activity mContext;
    private Handler handler = new Handler(this);
    /**
     * Last saved region-data version; 0 when none was saved.
     */
    private int ver = 0;

    private List<AreaBean> areaBeans = new ArrayList<>();

    /**
     * @param mContext 使用的 Activity
     */
    public RegionUtil(Activity mContext) {
        this.mContext = mContext;
        // Read at construction so the first request already sends the known version.
        ver = SharedPreferencesUtils.getInt(mContext, "VER_REGION", 0);
    }

    /**
     * @param mContext 使用的 Activity
     */
    public RegionUtil(Activity mContext, Handler mHandler) {
        this(mContext);
        // Set before loading so the reply can be forwarded; the one-argument form forwards
        // nothing.
        this.mHandler = mHandler;
        loadData();
    }

    /**
     * 请求
     */
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // Version 0 goes out as an empty string, otherwise as digits, e.g. 7 becomes "7".
        map.put("version", ver == 0?"": ver+"");

        HttpUtil.getData("findAllCityTree", mContext, handler, 0, map);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        /** province*/
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.has("code")) {
                            int istrue = jsonObject.getInt("code");
                            if (istrue == 0) {
                                /** 返回版本里比较大 */
                                ver = Integer.valueOf(CodeManage.getString(msg.obj, "version"));
                                SharedPreferencesUtils.putInt(mContext, "VER_REGION", ver);
                                // The tree is read from the reply's "citys" field, the same key
                                // the city loader uses.
                                ACache.get(mContext).put("REGION_DATA", CodeManage.getString(msg.obj, "citys"));
                                sendMessage(mHandler, CodeManage.getString(msg.obj, "citys"), 1001);
                            } else {
                                // For any other code the cached tree is forwarded, and it is null
                                // when nothing was cached.
                                sendMessage(mHandler, ACache.get(mContext).getAsString("REGION_DATA"), 1001);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a JSON parse failure the cached tree is forwarded only when present.
                        String cached = ACache.get(mContext).getAsString("REGION_DATA");
                        if (cached != null) {
                            sendMessage(mHandler, cached, 1001);
                        }
                    }
                }

                break;
        }
        return false;
    }

    /**
     * 省市区数据
     */
    public List<AreaBean> getAreaData() {
        List<AreaBean> areaBeans = new ArrayList<>();

        // With cached data the tree is parsed and returned without a request.
        if (ACache.get(mContext).getAsString("REGION_DATA") != null) {
            areaBeans = JSON.parseArray(ACache.get(mContext).getAsString("REGION_DATA"), AreaBean.class);
            return areaBeans;
        } else {
            /** 地址信息 */
            loadData();
        }
        // An empty cache starts a load and returns null; the result reaches only mHandler as
        // message 1001.
        return null;
    }

    private void sendMessage(Handler handler, String data, int what) {
        // Without a caller Handler the data is not delivered anywhere.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
