/*
 * Checks the settings screen and the screens it leads to: the cache size and how it is cleared,
 * the version and user name, logging out, and feedback. Each test logs a fresh phone number in,
 * builds the activity with Robolectric and drives it through the Screens helpers. It then checks
 * toasts, shared preferences, files on disk and the records stored on the server.
 */
package com.online.decoration.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.MessagePushActivity;
import com.online.decoration.ui.my.Screens;
import com.syroro.base.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        // Touching TestShop.server() before any test runs means the first login already has the
        // server to talk to.
        TestShop.server();
    }

    @Test
    public void showsAndClearsTheCacheAndTheVersion() throws Exception {
        TestShop.login(RuntimeEnvironment.getApplication(), "13800030501");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/a.png");
        cached.getParentFile().mkdirs();
        // A 1536-byte file under the cache directory means the cache size shown cannot be zero
        // when the screen opens.
        Files.write(cached.toPath(), new byte[1536]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNotEquals("0K", Screens.text(setting, R.id.clear_note_text));
        assertEquals("Ver 1.0", Screens.text(setting, R.id.ver_note_text));
        // The user name arrives after a server reply, so it is polled while the cache and version
        // texts are read at once.
        TestShop.waitFor(() -> Screens.text(setting, R.id.user_name_text).equals("用户0501"));

        Screens.click(setting.findViewById(R.id.clear_ll));
        // Clearing asks for confirmation first. After confirming, the file is deleted and the size
        // label drops to 0K.
        Screens.dialogButton("确定");
        assertEquals("清除成功", Screens.toast());
        assertFalse(cached.exists());
        assertEquals("0K", Screens.text(setting, R.id.clear_note_text));
        // With the cache already empty, a second tap shows a toast and no dialog.
        Screens.click(setting.findViewById(R.id.clear_ll));
        assertEquals("您的缓存数据为空", Screens.toast());

        Screens.click(setting.findViewById(R.id.about_ll));
        Intent started = shadowOf(setting).getNextStartedActivity();
        // The about screen is built from the intent the setting screen started, so any extras it
        // carries are kept.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("关于口袋家", Screens.text(about, R.id.title_name));
    }

    @Test
    public void logsOutAndTheNextCallForAnAccountAsksForTheLogin() throws Exception {
        TestShop.login(RuntimeEnvironment.getApplication(), "13800030502");
        // The alias flag is set to true here so that logging out can be seen resetting it.
        SharedPreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "alias_success", true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View exit = setting.findViewById(R.id.exit_login_text);
        assertEquals(View.VISIBLE, exit.getVisibility());

        Screens.click(exit);
        // Cancelling the dialog leaves the saved token in place.
        Screens.dialogButton("取消");
        assertFalse(SharedPreferencesUtils.getString(setting, "token", "").isEmpty());
        Screens.click(exit);
        Screens.dialogButton("确定");
        assertEquals("退出成功", Screens.toast());
        assertTrue(setting.isFinishing());
        // The default "x" would come back if the key were missing, so reading "" shows the token
        // was overwritten with an empty string.
        assertEquals("", SharedPreferencesUtils.getString(setting, "token", "x"));
        // With true as the default, reading false shows the flag was stored as false and not
        // simply removed.
        assertFalse(SharedPreferencesUtils.getBoolean(setting, "alias_success", true));

        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.user_context_ll).getVisibility());
        // When logged out, the user block is GONE but the exit text is INVISIBLE, so it still
        // takes up its space in the layout.
        assertEquals(View.INVISIBLE, loggedOut.findViewById(R.id.exit_login_text).getVisibility());
        MessagePushActivity push = Robolectric.buildActivity(MessagePushActivity.class).setup().get();
        // The push screen's account request is asynchronous. Without a token, it ends by starting
        // LoginActivity, so the test waits for a started intent before reading it.
        TestShop.waitFor(() -> shadowOf(push).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030503");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.input_edit)).setText("   ");
        Screens.click(feedback.findViewById(R.id.title_right_ll));
        assertEquals("请输入相关建议在提交", Screens.toast());

        ((EditText) feedback.findViewById(R.id.input_edit)).setText("希望增加更多北欧风格的沙发");
        ((EditText) feedback.findViewById(R.id.contact_edit)).setText("13800030503");
        Screens.click(feedback.findViewById(R.id.title_right_ll));
        TestShop.waitFor(feedback::isFinishing);
        assertEquals("提交成功", Screens.toast());
        // The feedback is looked up on the server by the user's id, which shows it was saved for
        // this user.
        JSONObject stored = TestShop.server().find("feedback", "userId", user.getString("userId"));
        assertEquals("希望增加更多北欧风格的沙发", stored.getString("idea"));
        assertEquals("13800030503", stored.getString("contact"));
    }
}
