/*
 * Sends the app's HTTP requests through xUtils and reports every outcome to the caller's Handler
 * as a Message whose what is the caller's code. The public getData and uploadMethod overloads fill
 * in defaults and pass them to a few full versions. Those check connectivity, build a
 * RequestParams from the base URL, path, stored token and parameter maps, then hand off to
 * httpGetData or httpPostData; the multi-file upload posts directly. On success the body goes
 * through CodeManage.codeManage and the returned string is sent; on an error or with no network a
 * null obj is sent and a toast is shown. One static loading dialog is shared by all requests,
 * opened by showLoading and closed by dismissLoading, while downloadFile reports progress and
 * result as Integer objs instead.
 */
package com.online.decoration.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.tu.loadingdialog.LoadingDailog;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.SystemUtil;
import com.online.decoration.common.CodeManage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    /**
     * The one loading dialog shared by every request in the class; showLoading replaces it and
     * dismissLoading closes it, so overlapping requests share a single dialog rather than stacking
     * several.
     */
    private static LoadingDailog dialog;
    /**
     * Fallback passed to SharedPreferencesUtils.getString when looking up the stored token for the
     * Cookie header.
     */
    private static final String DEF_TOKEN = "";
    // The shop server's address; the system property decoration.baseUrl points it elsewhere.
    private static final String URL_BASE = System.getProperty("decoration.baseUrl", "https://www.service-host.example/cus/");

    /**
     * GET to URL_BASE + path carrying only the three parameters the full getData adds; a fresh
     * HashMap is passed because that method writes into the map it receives.
     */
    public static void getData(String path, Context context, Handler handler, int what) {
        //所有请求地址都是url_base
        getData(context, URL_BASE, path, new HashMap<String, String>(), handler, what, false, false);
    }

    /**
     * GET with caller parameters; queryParams must be a mutable map, since the full getData puts
     * requestTime, province and city into it.
     */
    public static void getData(String path, Context context, Handler handler, int what, Map<String,String> queryParams) {
        getData(context, URL_BASE, path, queryParams, handler, what, false, false);
    }

    /**
     * Routes to the array-aware getData, which adds no requestTime, province or city, and which
     * needs IntArray to be non-null.
     */
    public static void getData(String path, Context context, Handler handler, int what, Map<String,String> queryParams,Map<String, String[]> IntArray) {
        getData(context, URL_BASE, path, queryParams, IntArray, handler, what, false, false);
    }

    /**
     * isPost picks POST over GET and no dialog is shown; a null Boolean throws
     * NullPointerException when it is unboxed for the full method.
     */
    public static void getData(String path, Context context, Handler handler, int what, Map<String,String> queryParams, Boolean isPost) {

        getData(context, URL_BASE, path, queryParams, handler, what, isPost, false);
    }

    /**
     * Same as above, with isShow choosing whether the loading dialog covers the request.
     */
    public static void getData(String path, Context context, Handler handler, int what, Map<String, String> queryParams, Boolean isPost, Boolean isShow) {

        getData(context, URL_BASE, path, queryParams, handler, what, isPost, isShow);
    }

    /**
     * Lets a caller target another server; the URL is baseUrl and path joined as plain text, so
     * baseUrl must end with the separator the path expects.
     */
    public static void getData(String baseUrl, String path, Context context, Handler handler, int what, Map<String, String> queryParams) {
        getData(context, baseUrl, path, queryParams, handler, what, false, false);
    }

    /**
     * queryParams:      请求参数
     * path:             请求地址
     * handler:          数据反馈
     * what:             数据标识
     */
    public static void getData(Context context, String baseUrl, String path, Map<String, String> queryParams, Handler handler, int what, boolean isPost, boolean isShow) {
        //所有请求参数中都加上请求时间
        queryParams.put("requestTime", System.currentTimeMillis() +"");
        // Province and city fall back to "22" and "01" when the preferences hold no codes; these
        // puts change the caller's map, so reusing one map across calls overwrites the earlier
        // values.
        queryParams.put("province", SharedPreferencesUtils.getString(context,"province_code","22"));
        queryParams.put("city", SharedPreferencesUtils.getString(context,"city_code","01"));
        // Logged after the additions, so the log shows the full parameter set that is sent.
        Logs.e("请求参数---" + JSONHelper.toJSONString(queryParams));
        Logs.e("请求地址---" + baseUrl + path );
        //判断网络是否连接
        if (SystemUtil.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(baseUrl + path);

            //保存token到请求头
            String token = SharedPreferencesUtils.getString(context, "token", DEF_TOKEN);
            // The stored token goes out as a Cookie header named token, and setUseCookie lets
            // xUtils apply its own cookie handling as well.
            params.addHeader("Cookie", "token="+token);
            params.setUseCookie(true);
            // A cache max age of 0 keeps a cached response from being reused, so each call reaches
            // the server.
            params.setCacheMaxAge(0);
            // Each map entry becomes one request parameter under its own key.
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }

            if(isPost)
                httpPostData(params, context, handler, what, isShow);
            else
                httpGetData(params, context, handler, what, isShow);
        } else {
            // Without a network the caller still gets a message for its what code, with obj null,
            // so a null obj must be handled as failure.
            Logs.e("Network is not connected .... ");
            //没有网络
            sendMessage(null, handler, what);
            CustomToast.showToast(context, "数据加载失败，请检查网络链接");
        }
    }

    /**
     * queryParams:      请求参数
     * IntArray:         数组参数
     * path:             请求地址
     * handler:          数据反馈
     * what:             数据标识
     */
    public static void getData(Context context, String baseUrl, String path, Map<String, String> queryParams, Map<String, String[]> IntArray, Handler handler, int what, boolean isPost, boolean isShow) {
        // Nothing is added to queryParams here, so requestTime, province and city are sent only if
        // the caller put them in.
        Logs.e("请求参数---" + JSONHelper.toJSONString(queryParams)+JSONHelper.toJSONString(IntArray));
        Logs.e("请求地址---" + baseUrl + path );
        //判断网络是否连接
        if (SystemUtil.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(baseUrl + path);

            //保存token到请求头
            String token = SharedPreferencesUtils.getString(context, "token", DEF_TOKEN);
            params.addHeader("Cookie", "token="+token);
            params.setUseCookie(true);
            params.setCacheMaxAge(0);

            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
            // IntArray is iterated without a null check, so an empty map, not null, must be passed
            // when there are no arrays; each key carries a String[] value.
            for (Map.Entry<String, String[]> entry : IntArray.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
            if(isPost)
                httpPostData(params, context, handler, what, isShow);
            else
                httpGetData(params, context, handler, what, isShow);
        } else {
            Logs.e("Network is not connected .... ");
            //没有网络
            sendMessage(null, handler, what);
            CustomToast.showToast(context, "数据加载失败，请检查网络链接");
        }
    }

    /**
     * 上传图片
     *
     * @param path        请求地址
     * @param context     现场
     * @param handler     Handler
     * @param what        响应码
     * @param queryParams 上传图片到服务器的参数
     * @param filePath    上传图片所在本机的路径
     */
    public static void uploadMethod(String path, Context context, Handler handler, int what, Map<String, String> queryParams, String filePath) {
        // Single-file upload with the loading dialog on by default.
        uploadMethod(URL_BASE, path, context, handler, what, queryParams, filePath, true);
    }

    /**
     * 上传图片
     *
     * @param path        请求地址
     * @param context     现场
     * @param handler     Handler
     * @param what        响应码
     * @param queryParams 上传图片到服务器的参数
     * @param filePath    上传图片所在本机的路径
     */
    public static void uploadMethod(String path, Context context, Handler handler, int what, Map<String, String> queryParams, String filePath, Boolean isShow) {
        // Same single-file upload, with the dialog choice left to the caller.
        uploadMethod(URL_BASE, path, context, handler, what, queryParams, filePath, isShow);
    }

    public static void uploadMethod(String path, Context context, Handler handler, int what, Map<String, String> queryParams, Map<String, String[]> IntArray, List<String> filePath, Boolean isShow) {
        // Multi-file upload to URL_BASE; each listed path is posted under the field "files".
        uploadMethod(URL_BASE, path, context, handler, what, queryParams, IntArray, filePath, isShow);
    }

    public static void uploadMethod(String path, Context context, Handler handler, int what, Map<String, String> queryParams, List<String> filePath, Boolean isShow) {
        // Removes every "cus" substring from URL_BASE before building the URL, so these uploads
        // use a different base from the other calls; it passes null for the arrays, which the
        // multi-file version accepts.
        uploadMethod(URL_BASE.replace("cus", ""), path, context, handler, what, queryParams, null, filePath, isShow);
    }

    /**
     * Always POSTs; like the array-aware getData, it adds nothing to queryParams.
     */
    public static void uploadMethod(String baseUrl, String path, Context context, Handler handler, int what,
                                    Map<String, String> queryParams, String filePath, Boolean isShow) {
        Logs.e("请求参数---" + JSONHelper.toJSONString(queryParams));
        Logs.e("请求地址---" + baseUrl + path );
        //判断网络是否连接
        if (SystemUtil.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(baseUrl + path);

            //保存token到请求头
            String token = SharedPreferencesUtils.getString(context, "token", DEF_TOKEN);
            params.addHeader("Cookie", "token="+token);
            params.setUseCookie(true);
            params.setCacheMaxAge(0);

            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }

            // 以post方式上传文件
            if (null != filePath && !"".equals(filePath)) {
                // 设置文件路径
                Logs.w("filePath = " + filePath);
                // The file goes under the field "file", and multipart is switched on only when a
                // path is given; a null or empty filePath leaves a plain form POST with the token
                // cookie.
                params.addBodyParameter("file", new File(filePath));
                params.setMultipart(true);
            }
            httpPostData(params, context, handler, what, isShow);
        } else {
            Logs.e("Network is not connected .... ");
            //没有网络
            sendMessage(null, handler, what);
            CustomToast.showToast(context, "数据加载失败，请检查网络链接");
        }
    }

    /**
     * 以get方式发送网络请求
     *
     * @param params  请求参数
     * @param context 上下文
     * @param handler handler处理数据
     * @param what    消息标识
     */
    private static void httpGetData(RequestParams params, final Context context, final Handler handler, final int what, boolean isShow) {
        // Opening the dialog first also closes any dialog left open by an earlier request, because
        // showLoading always dismisses before it creates a new one.
        showLoading(context, isShow);
        Logs.w("请求方式：" + "get");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                Logs.e("on success responseInfo = " + responseInfo);
                // The raw body goes through CodeManage.codeManage and its return value becomes
                // obj; context must be an Activity, since it is cast here, or a ClassCastException
                // is thrown.
                sendMessage(CodeManage.codeManage(responseInfo,(Activity) context), handler, what);
                dismissLoading(isShow);
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                // Errors reach the handler as a null obj, the same shape as the no-network case,
                // so one failure branch covers both.
                Logs.e("http on failure .... " + ex.toString() + "   isOnCallback  = " + isOnCallback);
                dismissLoading(isShow);
                sendMessage(null, handler, what);
                CustomToast.showToast(context, "数据加载失败，请检查网络链接");
            }

            @Override
            public void onCancelled(final Callback.CancelledException cex) {
                // Cancellation sends no message to the handler; only the dialog is closed.
                dismissLoading(isShow);
            }

            @Override
            public void onFinished() {
                Logs.w("onFinished");
                // xUtils calls onFinished after success, error or cancel, so the dialog is closed
                // here whichever way the request ended.
                dismissLoading(isShow);
            }
        });
    }

    /**
     * 以post方式发送网络请求
     *
     * @param params  请求参数
     * @param context 上下文
     * @param handler handler处理数据
     * @param what    消息标识
     */
    private static void httpPostData(RequestParams params, final Context context, final Handler handler, final int what, boolean isShow) {
        // Same flow as httpGetData, differing only in the HTTP method and the log text.
        showLoading(context, isShow);
        Logs.w("请求方式：" + "post");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String responseInfo) {
                Logs.e("on success responseInfo = " + responseInfo);
                // The same Activity cast as in httpGetData applies to context here.
                sendMessage(CodeManage.codeManage(responseInfo,(Activity) context), handler, what);
                dismissLoading(isShow);
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                Logs.e("file http on failure .... " + ex.toString());
                sendMessage(null, handler, what);
                CustomToast.showToast(context, "数据加载失败，请检查网络链接");
                dismissLoading(isShow);
            }

            @Override
            public void onCancelled(final Callback.CancelledException cex) {
                dismissLoading(isShow);
            }

            @Override
            public void onFinished() {
                dismissLoading(isShow);
            }
        });
    }

    /**
     * 上传文件
     *
     * @param path        请求地址
     * @param context     现场
     * @param handler     Handler
     * @param what        响应码
     * @param queryParams 上传图片到服务器的参数
     * @param filePath    上传图片所在本机的路径
     */
    public static void uploadMethod(String baseUrl, String path, Context context, Handler handler, int what,
                                    Map<String, String> queryParams, Map<String, String[]> IntArray,
                                    List<String> filePath, Boolean isShown) {
        // The dialog opens before the connectivity check, which is why the no-network branch below
        // dismisses it itself.
        showLoading(context, isShown);
        // sources "2" is added to every multi-file upload; like the token below, it is written
        // into the caller's map.
        queryParams.put("sources", "2");
        Logs.e("请求参数---" + JSONHelper.toJSONString(queryParams)+ JSONHelper.toJSONString(IntArray));
        // The token is added after the log line, so the logged parameters leave it out; here it
        // travels as a form parameter, not as a Cookie header, and setUseCookie is not called.
        queryParams.put("token", SharedPreferencesUtils.getString(context, "token", ""));
        Logs.e("请求地址---" + baseUrl + path );

        //判断网络是否连接
        if (SystemUtil.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(baseUrl +path);
            params.setCacheMaxAge(0);

            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }

            // IntArray may be null or empty here, and then no array parameters are sent.
            if (IntArray!=null && IntArray.size()!=0)
            for (Map.Entry<String, String[]> entry : IntArray.entrySet()) {
                params.addParameter(entry.getKey(), entry.getValue());
            }

            // 以post方式上传文件
            for (String filep : filePath) {
                // Entries equal to "add" are skipped, so a list of two paths plus one "add"
                // uploads two files; every other entry must be a real file path, and the list
                // itself must be non-null.
                if(filep.equals("add"))
                    continue;
                params.addBodyParameter("files", new File(filep));
                // Every file shares the field name "files"; multipart is set only once a real file
                // is added, so a list holding only "add" posts plain parameters.
                params.setMultipart(true);
            }

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String responseInfo) {
                    String result = responseInfo.toString();
                    Logs.e("on success responseInfo = " + result);
                    sendMessage(CodeManage.codeManage(result, (Activity) context), handler, what);
                    dismissLoading(isShown);
                }

                @Override
                public void onError(final Throwable ex, final boolean isOnCallback) {
                    Logs.e("http on failure .... ");
                    sendMessage(null, handler, what);
                    CustomToast.showToast(context, "数据加载失败，请检查网络链接");
                    dismissLoading(isShown);
                }

                // Cancel and finish do nothing in this upload, so only success and error close its
                // dialog.
                @Override
                public void onCancelled(final Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            Logs.e("Network is not connected .... ");
            //没有网络
            dismissLoading(isShown);
            sendMessage(null, handler, what);
            CustomToast.showToast(context, "数据加载失败，请检查网络链接");
        }
    }

    /**
     * 下载文件
     *
     * @param context  现场
     * @param url      请求地址
     * @param fileName 文件绝对路径及名称
     * @param handler  Handler
     * @param what     响应码
     */
    public static void downloadFile(final Context context, String url, String fileName, final Handler handler, final int what) {
        // Downloads url straight to fileName with no connectivity check and no dialog; progress
        // and outcome arrive as Integer objs on the same what code.
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(fileName);
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // 101 marks success, above the 0 to 100 progress range, so the two never overlap.
                sendMessage(101, handler, what);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // 102 marks failure; a cancelled download sends nothing.
                sendMessage(102, handler, what);
                CustomToast.showToast(context, "下载失败，请检查网络和SD卡");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // -1 marks the start, before any progress value arrives.
                sendMessage(-1, handler, what);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is a whole percent: current 512 of total 2048 gives 0.25 * 100 = 25.
                // With a total of 0 the float result is NaN, cast to 0, or Infinity, cast to
                // Integer.MAX_VALUE.
                sendMessage(((int) ((float) current / total * 100)), handler, what);
            }
        });
    }

    /**
     * 接口里面所有的消息都是对handler的发送指令
     * 因此提供两个对Handler的发送指令，一个当接口返回数据时调用，另外一个当出错或未请求到数据时调用
     *
     * @param obj     响应数据
     * @param handler Handler
     * @param what    响应码
     */
    private static void sendMessage(String obj, Handler handler, int what) {
        // A null handler turns the call into a no-op, so requests whose result nobody reads can
        // pass null.
        if (handler != null) {
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    /**
     * Integer variant used by downloadFile; the int is boxed into obj.
     */
    private static void sendMessage(int i, Handler handler, int what) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = i;
            handler.sendMessage(message);
        }
    }

    /**
     * 加载中
     *
     * @param context 上下文
     * @param isShow  是否显示
     */
    private static void showLoading(Context context, Boolean isShow) {
        // Closes any dialog still showing, even one opened by another request, before deciding
        // whether to open a new one.
        dismissLoading(true);
        Logs.w("isShow 111= " + isShow);
        if (isShow) {
            Logs.w("isShow = " + isShow);
            // The dialog cannot be cancelled by back or by a touch outside, so it stays until
            // dismissLoading runs.
            dialog = new LoadingDailog.Builder(context)
                    .setMessage("数据加载中...")
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
            dialog.show();
        } else
            dialog = null;
    }

    /**
     * 解除加载
     *
     * @param isShow 是否显示
     */
    private static void dismissLoading(Boolean isShow) {
        // isShow false skips the dismiss, so a request that never opened a dialog does not close
        // one opened by a later request.
        if (dialog != null && isShow)
            dialog.dismiss();
    }

    public static void getData(Context context, String path, Handler handler, int what, boolean isPost, boolean isShow) {
    }
}
