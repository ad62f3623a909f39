// Stand-in for the JMessage SDK's NotificationClickEvent: a small working replacement written from
// the app's calls. Raised to the registered receivers when a message notification is tapped.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
