/*
 * Builds a WeChat mini-program share request and hands it to JShareInterface. The two shorter
 * overloads forward to the full method, reusing the title as the description and passing a fixed
 * web URL and an empty link. The two-argument overload uses the class's own listener, which
 * reports the outcome by toast and log. The constructor's context is used both to load the preview
 * icon from assets and to show those toasts.
 */
package com.online.decoration.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;

import java.util.HashMap;

public class ShareUtils {
    /**
     * Read lazily: the default listener uses it only when a callback fires, so it sees the value
     * set in the constructor.
     */
    private Context mContext;

    public ShareUtils(Context context) {
        this.mContext = context;
    }
    /**
     * 分享小程序
     * @param title 标题，同时用作描述
     * @param path  商品 id
     */
    public void shareMiniWechat(String title, String path, PlatActionListener platActionListener) {
        shareMiniWechat(title, title, "http://www.sample-site.example/", "", path, platActionListener);
    }

    /**
     * 分享小程序
     * @param title 标题，同时用作描述
     * @param path  商品 id
     */
    public void shareMiniWechat(String title, String path) {
        shareMiniWechat(title, title, "http://www.sample-site.example/", "", path, mPlatActionListener);
    }

    /**
     * @param title    标题
     * @param text     描述
     * @param imgUrl   小程序网页地址
     * @param linkUrl  未使用
     * @param path     商品 id
     */
    public void shareMiniWechat(String title, String text, String imgUrl, String linkUrl, String path, PlatActionListener platActionListener) {
        // linkUrl is never read here, and imgUrl goes to setUrl.
        ShareParams sp = new ShareParams();
        //此为小程序特有的分享类型，必填
        sp.setShareType(10);
        //小程序精简版标题，必填
        sp.setTitle(title);
        //小程序描述文字，选填
        sp.setText(text);
        //小程序网页地址url，选填
        sp.setUrl(imgUrl);
        //小程序预览图，必填
        Bitmap icon = AssetsFileUtil.getImageFromAssetsFile(mContext, "ic_launcher.png");
        // The same asset bitmap serves as the share preview and, below, as the group-chat preview.
        sp.setImageData(icon);
        //不使用带 shareTicket 的分享
        sp.setMiniProgramWithShareTicket(false);
        //小程序版本类型，必填
        sp.setMiniProgramType(2);
        //小程序业务参数参数，选填
        sp.setMiniProgramPath("/pages/product/product?id="+ path);
        //微信小程序id，必填
        sp.setMiniProgramUserName("YOUR_MINI_PROGRAM_ID");
        //分享到微信群时的预览图
        sp.setMiniProgramImageData(icon);
        JShareInterface.share(Wechat.Name, sp, platActionListener);
    }

    private PlatActionListener mPlatActionListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            CustomToast.showToast(mContext, "分享成功");
            Logs.w("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            CustomToast.showToast(mContext, "分享失败");
            // A null Throwable logs an empty message followed by the error code.
            Logs.w("分享失败 : " + ((error != null) ? error.getMessage() : "") + "---" + errorCode);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            CustomToast.showToast(mContext, "分享取消");
            Logs.w("分享取消");
        }
    } ;
}
