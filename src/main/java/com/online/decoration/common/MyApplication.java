package com.online.decoration.common;

import android.app.Application;
import android.content.Context;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.online.decoration.jim.entity.NotificationClickEventReceiver;

import org.xutils.x;

/**
 * The application: keeps the context for code that has none of its own and starts xUtils, JMessage
 * and JShare. JPush is started by MainActivity.
 */
public class MyApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // xUtils: HTTP, images and the database
        x.Ext.init(this);
        // JMessage: chat. The receiver registers itself and opens ChatActivity when a message
        // notification is tapped.
        JMessageClient.init(this);
        new NotificationClickEventReceiver(getApplicationContext());
        // JShare: WeChat sign-in and sharing
        JShareInterface.init(this);
    }

    public static Context getContext() {
        return mContext;
    }
}
