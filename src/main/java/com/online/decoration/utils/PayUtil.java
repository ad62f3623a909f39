package com.online.decoration.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.online.decoration.bean.order.WxPayDataBean;
import com.syroro.base.utils.Logs;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付工具类：微信支付、支付宝支付
 */
public class PayUtil {

    /**
     * Message.what of the Alipay result; obj is the Map that PayTask.payV2 answers.
     */
    private static final int SDK_PAY_FLAG = 8000;

    /**
     * 微信支付. WeChat answers to wxapi.WXPayEntryActivity, which stores the result in PAY_CODE for
     * the paying screen's onResume.
     */
    public static void wechatPay(Activity activity, WxPayDataBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.getAppId());
        api.registerApp(bean.getAppId());
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        Logs.w("wechatPay prepayId = " + req.prepayId);
        api.sendReq(req);
    }

    /**
     * 支付宝支付. payV2 blocks, so it runs on its own thread; the result goes to the handler as
     * what 8000.
     */
    public static void AliPay(final Activity activity, final String orderInfo, final Handler handler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Logs.w("AliPay result = " + result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
