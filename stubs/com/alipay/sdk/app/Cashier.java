// Part of the stand-in for the Alipay SDK: the answer PayTask gives to a pay request. No payment can
// be made here, so the only answer in the app is UNPAID; a test in this package may set
// PayTask.cashier to another answer.
package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;

interface Cashier {

    /** The result map of payV2: resultStatus, memo and result. */
    Map<String, String> pay(String orderInfo);

    /** The user left the cashier without paying (resultStatus 6001). */
    Cashier UNPAID = new Cashier() {
        @Override
        public Map<String, String> pay(String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
    };
}
