// Stand-in for the WeChat OpenSDK's PayResp: a small working replacement written from the app's calls.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
