/*
 * Shared constant values: storage paths, result codes, SharedPreferences keys and app settings.
 * SDCARD_PATH is worked out when the class loads, from the application context's external files
 * directory, so that context must be ready before this class is first used.
 */
package com.online.decoration.common;

public class Constants {

    public final static String SDCARD_PATH = MyApplication.getContext().getExternalFilesDir(null).getPath();
    /**
     * The app's external files path with "/download/" appended.
     */
    public final static String CACHE = SDCARD_PATH + "/download/";

    // 成功码
    public final static int SUCCEED =  0;//请求成功
    public final static int ALREADY =  204;
    public final static int BINDING_NO =  777;//绑定设备
    public final static int BINDING_ALREADY =  888;//绑定设备
    public final static String SOURCES =  "2";//数据请求来源

    /**
     * Key of the saved login token; CodeManage clears it and BaseImmersionFragment reads it.
     */
    public final static String TOKEN="token";//从本地获取的token
    /**
     * Reply keys read by BaseSimpleListActivity.setMessage: records holds the page items and total
     * holds the full count.
     */
    public final static String PAGE="records";
    public final static String TOTAL="total";
    /**
     * Set to false by CodeManage when the login expires with code 408 or 409.
     */
    public final static String ALIAS_SUCCESS = "alias_success";//判断极光推送是否注册成功
    public final static String CITY_CODE= "city_code";
    public final static String PROVINCE_CODE= "province_code";//当前判断省份
    public final static int START_TIME = 1;


    public final static String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    public final static String DEF_CITY_FLAG = "DEF_CITY_FLAG";

    public final static int INVITE_NUM = 5;

    public static final int HTTPCACHETIME = 0 ;

    public static final String USER_ACCOUNT = "account";

    public final static String PAY_CODE = "PAY_CODE";
    public final static String SHOP_ID = "SHOP_ID";//商家id
    public final static String SERVICE_PHONE_DEF = "13000000000";
    public static final String SERVICE_PHONE = "SERVICE_PHONE";

//    上次定位城市
    public final static String SELECT_LOCATION = "select_loaction";
    public final static String CITY_NAME = "city_name";

    public final static String WECHAT_MINI_OLD_ID = "YOUR_WECHAT_MINI_PROGRAM_ID";    //  原来的微信小程序id
    public final static String APPID ="YOUR_ALIPAY_APP_ID";    // 支付宝APPID

//    城市版本号
    public final static String VER_CITY = "VER_CITY";
    public final static String VER_REGION = "VER_REGION";

    public final static String REGION_DATA = "REGION_DATA";
    public final static String CITY_DATA = "CITY_DATA";
}
