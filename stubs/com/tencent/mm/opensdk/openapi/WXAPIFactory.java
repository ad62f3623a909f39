// Stand-in for the WeChat OpenSDK's WXAPIFactory: a small working replacement written from the app's
// calls. The IWXAPI it makes answers a pay request, as WeChat would, by starting the app's
// <package>.wxapi.WXPayEntryActivity with the answer of the package-visible cashier (in the app:
// cancelled), which the activity reads back through handleIntent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /** The answer to every pay request; only test code (same package) replaces it. */
    static volatile Cashier cashier = Cashier.UNPAID;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }
}
