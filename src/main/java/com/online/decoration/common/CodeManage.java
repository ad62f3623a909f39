/*
 * Static helpers for the server's JSON replies. codeManage reads the "code" field and either
 * returns the reply for the caller to process or returns null after dealing with it here: a toast,
 * closing the screen, or clearing the saved token and opening the login screen. The getString and
 * getJsonString helpers pull the "data" field, or keys inside it, out of a reply as strings.
 */
package com.online.decoration.common;

import android.app.Activity;
import android.content.Intent;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.jpush.TagAliasOperatorHelper;
import com.online.decoration.ui.my.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeManage {
    public static String codeManage(String data, Activity activity) {
        Logs.w("data = "+data);
        // A null reply is returned as null without any handling.
        if(data != null) {
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("code")) {
                    switch (json.getInt("code")) {
                        // Codes 0, 302 and 452 pass the reply on unchanged.
                        case 0:
                        case 302:
                        case 452:
                            return data;
                        // 207 is dropped silently.
                        case 207:
                            return null;
                        case 402:
                            CustomToast.showToast(activity,json.getString("msg"));
                            activity.finish();
                            return null;
                        case 500:
                            CustomToast.showToast(activity,json.getString("msg"));
                            return null;
                        // 404 clears the saved token with no message and no navigation.
                        case 404:
                        SharedPreferencesUtils.putString(activity, Constants.TOKEN, "");
                            return null;
                        // 408 and 409 show the message, clear the token and the alias flag, remove
                        // the push alias and open LoginActivity. The current activity is not
                        // finished.
                        case 408:
                        case 409:
                            CustomToast.showToast(activity,json.getString("msg"));
                            SharedPreferencesUtils.putString(activity, Constants.TOKEN, "");
                            SharedPreferencesUtils.putBoolean(activity, Constants.ALIAS_SUCCESS, false);
                            TagAliasOperatorHelper.getInstance().delAlias(activity, activity.getApplicationContext());
                            //  跳转去登录界面
                            Intent intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            activity.startActivity(intent);
                            return null;
                        default:
                            // Other codes show "msg" when present and then fall through to return
                            // the reply unchanged. A reply with no "code", or one that is not
                            // valid JSON, is also returned as it is.
                            if (json.has("msg")) {
                                CustomToast.showToast(activity,json.getString("msg"));
                            }

                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     *  获取Object 数据并转化为String
     * @param object
     * @return
     */
    public static  String getString(Object object){
        if(object==null){
            return "";
        }
        String string = object.toString();
        try {
            JSONObject json = new JSONObject(string);
            if(json.has("data")){
                return json.getString("data");
            }else{
                return string;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }
    /**
     *  获取Object data 指定数据并转化为String
     * @param object
     * @param resourse
     * @return
     */
    public static  String getString(Object object,String resourse){
        if(object==null){
            return "";
        }
        String string = object.toString();
        try {
            JSONObject json = new JSONObject(string);
            if(json.has("data")){
                JSONObject data = new JSONObject(json.getJSONObject("data").toString());
                if(data.has(resourse)) {
                    return data.getString(resourse);
                }else{
                    return "";
                }
            }else{
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Reads a top-level key. null or a missing key gives "", and text that is not JSON is returned
     * as it is.
     */
    public static  String getJsonString(String string,String resourse){
        if(string==null){
            return "";
        }
        try {
            JSONObject json = new JSONObject(string);
            if(json.has(resourse)) {
                return json.getString(resourse);
            }else{
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Reads data.data1.data2. data1 must hold object text; when data2 is absent the whole data1
     * object is returned, and without "data" the input comes back unchanged.
     */
    public static String getString(String s, String data1, String data2) {
        String string = s;
        try {
            JSONObject json = new JSONObject(string);
            if(json.has("data")){
                JSONObject data = new JSONObject(json.getJSONObject("data").getString(data1));
                if(data.has(data2)) {
                    return data.getString(data2);
                }else{
                    return data.toString();
                }
            }else{
                return string;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }
}
