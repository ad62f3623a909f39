// Stand-in for the Alipay SDK's PayTask: a small working replacement written from the app's calls.
// It answers every pay request with the package-visible cashier, which in the app answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {

    /** The answer to every pay request; only test code (same package) replaces it. */
    static volatile Cashier cashier = Cashier.UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real cashier, so it must be called off the UI thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return cashier.pay(orderInfo);
    }
}
