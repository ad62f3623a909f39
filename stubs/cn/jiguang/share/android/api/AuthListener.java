// Stand-in for the JShare SDK's AuthListener: a small working replacement written from the app's
// calls. action: 1 authorize, 7 remove authorization, 8 user info.
package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.BaseResponseInfo;

public interface AuthListener {

    void onComplete(Platform platform, int action, BaseResponseInfo data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
