// Stand-in for the JPush Android SDK's TagAliasCallback: a small working replacement written from the
// app's calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0 is success. */
    void gotResult(int code, String alias, Set<String> tags);
}
