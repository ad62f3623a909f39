// Stand-in for the JMessage SDK's MessageDirect: a small working replacement written from the app's
// calls.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send,
    receive
}
