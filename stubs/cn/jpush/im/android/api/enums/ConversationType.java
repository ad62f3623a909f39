// Stand-in for the JMessage SDK's ConversationType: a small working replacement written from the
// app's calls.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single,
    group
}
