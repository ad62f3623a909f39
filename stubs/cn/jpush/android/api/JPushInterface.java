// Stand-in for the JPush Android SDK's JPushInterface: a small working replacement written from the
// app's calls. There is no push service here: init does nothing, an alias call keeps the alias and
// reports success to its callback on the main thread, and receiveMessage is the stand-in's own entry
// point for a custom message from the push server, handed to the app's receivers as the SDK does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** Extra of a notification intent: the notification's title. */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    /** Extra of a notification intent: the notification's text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** Action of the broadcast that brings the app a custom message. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Extra of a custom message broadcast: the message. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Extra of a custom message broadcast: its extras, as JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile String alias = "";

    public static void init(Context context) {
    }

    /**
     * Sets the device's alias; an empty alias clears it. The result (0, the alias, no tags) goes
     * to the callback on the main thread.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias == null ? "" : alias;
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

    /** Stand-in only: the device's alias on the push server ("" when there is none). */
    public static String currentAlias() {
        return alias;
    }

    /**
     * Stand-in only: the push server sends a custom message to this device. It is broadcast with
     * ACTION_MESSAGE_RECEIVED to the app's receivers of that action.
     */
    public static void receiveMessage(Context context, String message, String extras) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
    }
}
