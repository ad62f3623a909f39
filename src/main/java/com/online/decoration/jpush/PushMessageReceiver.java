/*
 * Forwards JPush custom messages to MainActivity while it is in the foreground. The message text
 * and any non-blank extras are copied into a new intent and sent as an in-process local broadcast.
 */
package com.online.decoration.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.online.decoration.ui.main.MainActivity;

/**
 * 极光推送自定义消息：MainActivity 在前台时转给它的消息接收器 (MESSAGE_RECEIVED_ACTION)。
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainActivity.isForeground) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Blank or missing extras leave KEY_EXTRAS out of the intent entirely.
            if (!ExampleUtil.isEmpty(extras)) {
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
