// Stand-in for the JMessage SDK's Message: a small working replacement written from the app's calls.
// Every message belongs to a single conversation, named by the other party's user name.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class Message {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;
    private final String targetID;
    private final MessageContent content;
    private final MessageDirect direct;
    private BasicCallback onSendCompleteCallback;

    /**
     * Stand-in only: made by Conversation.createSendMessage and by JMessageClient for a message
     * that comes in. targetID is the other party's user name.
     */
    public Message(String targetID, MessageContent content, MessageDirect direct) {
        this.id = NEXT_ID.getAndIncrement();
        this.targetID = targetID;
        this.content = content;
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public String getTargetID() {
        return targetID;
    }

    /** The stand-in serves one app, whose key is empty. */
    public String getFromAppKey() {
        return "";
    }

    public ConversationType getTargetType() {
        return ConversationType.single;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendCompleteCallback = callback;
    }

    /** Stand-in only: read by JMessageClient.sendMessage. */
    public BasicCallback getOnSendCompleteCallback() {
        return onSendCompleteCallback;
    }
}
