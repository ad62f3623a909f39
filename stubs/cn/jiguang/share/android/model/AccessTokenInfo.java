// Stand-in for the JShare SDK's AccessTokenInfo: a small working replacement written from the app's
// calls.
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {

    private final String openid;
    private final long expiresIn;

    public AccessTokenInfo(String openid, long expiresIn, String originData) {
        super(originData);
        this.openid = openid;
        this.expiresIn = expiresIn;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getOpenid() {
        return openid;
    }
}
