// Stand-in for the WeChat OpenSDK's IWXAPI: a small working replacement written from the app's calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends a request to WeChat; its answer comes to the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Hands an answer carried by the intent to the handler; false if the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
