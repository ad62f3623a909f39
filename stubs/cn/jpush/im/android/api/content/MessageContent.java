// Stand-in for the JMessage SDK's MessageContent: a small working replacement written from the app's
// calls.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
