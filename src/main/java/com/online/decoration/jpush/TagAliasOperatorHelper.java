/*
 * Binds the device's JPush alias to the stored user account, and clears it again. Both operations
 * are asynchronous: JPush reports through a callback, and only a result code of 0 updates the
 * alias_success preference. A failed setAlias therefore leaves the flag false, and the next call
 * retries.
 */
package com.online.decoration.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.online.decoration.common.Constants;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;

import java.util.Set;

/**
 * Sets and deletes the JPush alias of the logged-in account. The preference alias_success keeps
 * whether the alias is set, so setAlias does its work once per login; logging out resets it.
 */
public class TagAliasOperatorHelper {

    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    /**
     * Lazily creates the one shared instance. The helper keeps no state of its own; everything
     * lives in preferences.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置别名：登录账号。未登录或已设置成功时不做处理。
     */
    public void setAlias(Context context, final Context appContext) {
        // Reads go through context, while the callback writes through appContext, which is also
        // the context JPush receives.
        if (SharedPreferencesUtils.getBoolean(context, Constants.ALIAS_SUCCESS, false)) {
            return;
        }
        String token = SharedPreferencesUtils.getString(context, Constants.TOKEN, "");
        String account = SharedPreferencesUtils.getString(context, Constants.USER_ACCOUNT, "");
        // Both a token and an account are needed. If either is empty or blank, the user counts as
        // not logged in and JPush is not called.
        if (ExampleUtil.isEmpty(token) || ExampleUtil.isEmpty(account)) {
            return;
        }
        JPushInterface.setAlias(appContext, account, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Logs.w("setAlias code = " + code + " alias = " + alias);
                if (code == 0) {
                    SharedPreferencesUtils.putBoolean(appContext, Constants.ALIAS_SUCCESS, true);
                }
            }
        });
    }

    /**
     * 删除别名：退出登录时调用。The callers have already reset alias_success.
     */
    public void delAlias(Context context, final Context appContext) {
        // Sends an empty alias in place of the account.
        JPushInterface.setAlias(appContext, "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Logs.w("delAlias code = " + code);
                if (code == 0) {
                    SharedPreferencesUtils.putBoolean(appContext, Constants.ALIAS_SUCCESS, false);
                }
            }
        });
    }
}
