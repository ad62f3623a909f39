// Stand-in for the JMessage IM SDK's JMessageClient: a small working replacement written from the
// app's calls. The IM server can't be had, so the stand-in keeps everything in the app's process:
// single conversations by user name, the messages sent (each send succeeds, code 0) and the ones that
// come in through receiveMessage, which is the stand-in's own entry point for a message from the
// other party (as a second client would send it). Events go to the registered receivers' public
// onEvent(MessageEvent) / onEvent(NotificationClickEvent) methods, found by reflection and called on
// the main thread.
package cn.jpush.im.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JMessageClient {

    private static final String TAG = "JMessageClient";
    private static final String CHANNEL_ID = "jmessage";
    private static final String EXTRA_USER_NAME = "userName";
    private static final String EXTRA_MESSAGE_ID = "messageId";

    private static final List<Object> RECEIVERS = new ArrayList<>();

    private static Context appContext;
    private static NotificationClickReceiver clickReceiver;
    private static volatile String enteredUserName;

    /**
     * Starts the client, as at a process start: no conversations, no receivers, none entered. It
     * registers the receiver that turns a tap on a message notification into a
     * NotificationClickEvent.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != null && clickReceiver != null) {
            try {
                appContext.unregisterReceiver(clickReceiver);
            } catch (IllegalArgumentException e) {
                // already gone with its context
            }
        }
        appContext = app;
        Conversation.clearAll();
        synchronized (RECEIVERS) {
            RECEIVERS.clear();
        }
        enteredUserName = null;

        clickReceiver = new NotificationClickReceiver();
        IntentFilter filter = new IntentFilter(clickAction(app));
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(clickReceiver, filter);
        }
    }

    public static void registerEventReceiver(Object receiver) {
        synchronized (RECEIVERS) {
            if (!RECEIVERS.contains(receiver)) {
                RECEIVERS.add(receiver);
            }
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        synchronized (RECEIVERS) {
            RECEIVERS.remove(receiver);
        }
    }

    /** The single conversation with this user, or null if there is none yet. */
    public static Conversation getSingleConversation(String userName) {
        return Conversation.findSingleConversation(userName);
    }

    /** The stand-in serves one app, so the app key does not matter. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return Conversation.findSingleConversation(userName);
    }

    /** The stand-in keeps no group conversations. */
    public static Conversation getGroupConversation(long groupId) {
        return null;
    }

    /** While a conversation is entered, messages in it raise no notification and count as read. */
    public static void enterSingleConversation(String userName) {
        enteredUserName = userName;
    }

    public static void exitConversation() {
        enteredUserName = null;
    }

    /** Stores the message in its conversation and reports success (0) to its send-complete callback. */
    public static void sendMessage(Message message) {
        Conversation.createSingleConversation(message.getTargetID()).addMessage(message);
        final BasicCallback callback = message.getOnSendCompleteCallback();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, "Success");
                }
            });
        }
    }

    /**
     * Stand-in only: a text message from fromUserName comes in, as a second client would send it.
     * It is stored in the conversation with that user (made if needed) and raised as a
     * MessageEvent. Unless that conversation is the entered one, it also counts as unread and shows
     * a notification; tapping it raises a NotificationClickEvent. Any thread may call this.
     */
    public static Message receiveMessage(String fromUserName, String text) {
        Conversation conversation = Conversation.createSingleConversation(fromUserName);
        Message message = new Message(fromUserName, new TextContent(text), MessageDirect.receive);
        conversation.addMessage(message);
        boolean entered = fromUserName.equals(enteredUserName);
        if (!entered) {
            conversation.increaseUnreadCount();
        }
        raise(new MessageEvent(message));
        if (!entered && appContext != null) {
            showNotification(appContext, conversation, message, text);
        }
        return message;
    }

    private static void showNotification(Context context, Conversation conversation, Message message, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(clickAction(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_USER_NAME, message.getTargetID());
        intent.putExtra(EXTRA_MESSAGE_ID, message.getId());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int notificationId = message.getTargetID().hashCode();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, flags);

        int icon = context.getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.stat_notify_chat;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(conversation.getTitle())
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }

    private static String clickAction(Context context) {
        return context.getPackageName() + ".jmessage.NOTIFICATION_CLICK";
    }

    /** Calls each registered receiver's matching public onEvent method on the main thread. */
    private static void raise(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Object> receivers;
                synchronized (RECEIVERS) {
                    receivers = new ArrayList<>(RECEIVERS);
                }
                for (Object receiver : receivers) {
                    deliver(receiver, event);
                }
            }
        });
    }

    private static void deliver(Object receiver, Object event) {
        for (Method method : receiver.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!"onEvent".equals(method.getName()) || types.length != 1 || !types[0].isInstance(event)) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(receiver, event);
            } catch (IllegalAccessException e) {
                Log.w(TAG, "cannot call onEvent of " + receiver, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    /** Turns a tap on a message notification into a NotificationClickEvent for that message. */
    static class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Conversation conversation = Conversation.findSingleConversation(intent.getStringExtra(EXTRA_USER_NAME));
            if (conversation == null) {
                return;
            }
            Message message = conversation.getMessage(intent.getIntExtra(EXTRA_MESSAGE_ID, 0));
            if (message != null) {
                raise(new NotificationClickEvent(message));
            }
        }
    }
}
