// Part of the stand-in for the WeChat OpenSDK: the answer to a pay request. No payment can be made
// here, so the only answer in the app is UNPAID (cancelled by the user); a test in this package may
// set WXAPIFactory.cashier to another answer.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

interface Cashier {

    /** The errCode of the answer. */
    int pay(PayReq req);

    Cashier UNPAID = new Cashier() {
        @Override
        public int pay(PayReq req) {
            return BaseResp.ErrCode.ERR_USER_CANCEL;
        }
    };
}
