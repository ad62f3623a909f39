// Stand-in for the JPush Android SDK's JPushInterface: a small working replacement written from the
// app's calls. There is no push service here: init does nothing, and an alias call reports success
// to its callback on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** Extra of a notification intent: the notification's title. */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    /** Extra of a notification intent: the notification's text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void init(Context context) {
    }

    /**
     * Sets the device's alias; an empty alias clears it. The result (0, the alias, no tags) goes
     * to the callback on the main thread.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
