// Stand-in for the JShare SDK's BaseResponseInfo: a small working replacement written from the app's
// calls. originData is the platform's raw JSON answer.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {

    private final String originData;

    public BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }

    @Override
    public String toString() {
        return "originData=" + originData;
    }
}
