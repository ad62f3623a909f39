// Stand-in for the JMessage SDK's Conversation: a small working replacement written from the app's
// calls. Single conversations only, one per user name of the other party, kept in the app's process.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Conversation {

    private static final Map<String, Conversation> SINGLES = new LinkedHashMap<>();

    private final String userName;
    private final List<Message> messages = new ArrayList<>();
    private int unreadCount = 0;

    private Conversation(String userName) {
        this.userName = userName;
    }

    /** Returns the single conversation with this user, made if there is none yet. */
    public static Conversation createSingleConversation(String userName) {
        synchronized (SINGLES) {
            Conversation conversation = SINGLES.get(userName);
            if (conversation == null) {
                conversation = new Conversation(userName);
                SINGLES.put(userName, conversation);
            }
            return conversation;
        }
    }

    /** Stand-in only: the single conversation with this user, or null. */
    public static Conversation findSingleConversation(String userName) {
        synchronized (SINGLES) {
            return SINGLES.get(userName);
        }
    }

    /** Stand-in only: drops every conversation (JMessageClient.init, as at a process start). */
    public static void clearAll() {
        synchronized (SINGLES) {
            SINGLES.clear();
        }
    }

    /** A message to this conversation's user; it is stored once JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        return new Message(userName, content, MessageDirect.send);
    }

    /** The messages sent and received, oldest first. */
    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public synchronized Message getMessage(int id) {
        for (Message message : messages) {
            if (message.getId() == id) {
                return message;
            }
        }
        return null;
    }

    public String getTitle() {
        return userName;
    }

    public synchronized int getUnReadMsgCnt() {
        return unreadCount;
    }

    public synchronized boolean resetUnreadCount() {
        unreadCount = 0;
        return true;
    }

    /** Stand-in only: stores a sent or received message. */
    public synchronized void addMessage(Message message) {
        messages.add(message);
    }

    /** Stand-in only: counts one more unread message. */
    public synchronized void increaseUnreadCount() {
        unreadCount++;
    }
}
