// Stand-in for the JMessage SDK's MessageEvent: a small working replacement written from the app's
// calls. Raised to the registered receivers when a message comes in.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {

    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
