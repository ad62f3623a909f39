// Stand-in for the WeChat OpenSDK's BaseResp: a small working replacement written from the app's
// calls. errCode: 0 done, -1 failed, -2 cancelled by the user.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
