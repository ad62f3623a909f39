// Part of the stand-in for the WeChat OpenSDK: the IWXAPI that WXAPIFactory makes.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Answers only pay requests, opening the app's WXPayEntryActivity with the cashier's code for
 * handleIntent to read back; the OpenSDK sends requests of many types to WeChat.
 */
class StandInWXAPI implements IWXAPI {

    private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";
    private static final String EXTRA_ERR_STR = "wxapi_resp_err_str";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        // Always true with the app id ignored, whereas the OpenSDK's registerApp can return false.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        final int errCode = WXAPIFactory.cashier.pay((PayReq) req);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String packageName = context.getPackageName();
                Intent intent = new Intent();
                intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                intent.putExtra(EXTRA_ERR_STR, "");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }
}
