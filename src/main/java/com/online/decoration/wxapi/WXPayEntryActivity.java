/*
 * Receives callbacks from the WeChat SDK: each incoming intent goes to the IWXAPI, which calls
 * onResp with the result. The activity keeps no state beyond the api.
 */
package com.online.decoration.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.online.decoration.common.Constants;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers the pay result here. errCode (0 paid, -1 failed, -2 cancelled) is stored in
 * PAY_CODE, which the paying screen reads in onResume, and the screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APPID);
        // handleIntent dispatches the intent to onReq or onResp of this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the newest intent when the running activity
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logs.w("WXPay errCode = " + resp.errCode + " errStr = " + resp.errStr);
        SharedPreferencesUtils.putInt(this, Constants.PAY_CODE, resp.errCode);
        // The code is stored before finish(), so it is already in place when the screen underneath
        // resumes.
        finish();
    }
}
