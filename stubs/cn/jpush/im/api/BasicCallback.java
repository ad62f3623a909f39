// Stand-in for the JMessage SDK's BasicCallback: a small working replacement written from the app's
// calls.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public BasicCallback() {
    }

    /** responseCode 0 is success. */
    public abstract void gotResult(int responseCode, String responseMessage);
}
