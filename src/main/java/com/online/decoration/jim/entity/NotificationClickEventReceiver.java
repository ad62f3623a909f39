/*
 * Registers itself with JMessageClient on construction, and when a notification click event
 * arrives it opens ChatActivity for that message's conversation. It resolves the conversation from
 * the message's target type, puts its identifiers and title into the intent, resets the unread
 * count, then starts the activity. The NEW_TASK and CLEAR_TOP flags bring any ChatActivity already
 * on the stack to the top and clear the activities above it.
 */
package com.online.decoration.jim.entity;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.syroro.base.utils.Logs;
import com.online.decoration.jim.ui.ChatActivity;

public class NotificationClickEventReceiver {
    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        JMessageClient.registerEventReceiver(this);
    }


    public void onEvent(NotificationClickEvent event) {
        if (event == null) {
            return;
        }
        Message msg = event.getMessage();
        if (msg != null) {
            String targetID = msg.getTargetID();
            String appKey = msg.getFromAppKey();
            ConversationType type = msg.getTargetType();
            Intent notificationIntent = new Intent(mContext, ChatActivity.class);
            Conversation conv;
            // A single chat is found by user ID plus app key; every other target type is treated
            // as a group, whose target ID must parse as a long or Long.parseLong throws
            // NumberFormatException.
            if (type == ConversationType.single) {
                conv = JMessageClient.getSingleConversation(targetID, appKey);
                notificationIntent.putExtra("targetId", targetID);
                notificationIntent.putExtra("targetAppKey", appKey);
            } else {
                long groupID = Long.parseLong(targetID);
                conv = JMessageClient.getGroupConversation(groupID);
                notificationIntent.putExtra("groupId", groupID);
            }
            Logs.w("targetId = " + targetID);
            Logs.w("appKey = " + appKey);
            notificationIntent.putExtra("conv_title", conv.getTitle());
            conv.resetUnreadCount();
            notificationIntent.putExtra("fromGroup", false);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(notificationIntent);
        }
    }
}
