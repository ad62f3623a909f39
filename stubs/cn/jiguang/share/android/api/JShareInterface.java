// Stand-in for the JShare SDK's JShareInterface: a small working replacement written from the app's
// calls. No share platform can be reached here, so it authorizes nobody: authorize, getUserInfo and
// share answer onError on the main thread, isAuthorize is false, and removeAuthorize reports that
// the (absent) authorization is removed (action 7).
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.wechat.Wechat;

public class JShareInterface {

    private static final int ACTION_AUTHORIZE = 1;
    private static final int ACTION_REMOVE_AUTHORIZE = 7;
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    /** The error code of every refused request. */
    private static final int ERROR_UNAVAILABLE = -1;

    public static void init(Context context) {
    }

    public static boolean isAuthorize(String platformName) {
        return false;
    }

    public static void authorize(String platformName, AuthListener listener) {
        authError(platformName, ACTION_AUTHORIZE, listener);
    }

    public static void getUserInfo(String platformName, AuthListener listener) {
        authError(platformName, ACTION_USER_INFO, listener);
    }

    public static void removeAuthorize(final String platformName, final AuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform(platformName), ACTION_REMOVE_AUTHORIZE, null);
            }
        });
    }

    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform(platformName), ACTION_SHARE, ERROR_UNAVAILABLE, unavailable(platformName));
            }
        });
    }

    private static void authError(final String platformName, final int action, final AuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform(platformName), action, ERROR_UNAVAILABLE, unavailable(platformName));
            }
        });
    }

    private static Throwable unavailable(String platformName) {
        return new IllegalStateException(platformName + " is not available");
    }

    private static Platform platform(final String platformName) {
        if (Wechat.Name.equals(platformName)) {
            return new Wechat();
        }
        return new Platform() {
            @Override
            public String getName() {
                return platformName;
            }
        };
    }
}
