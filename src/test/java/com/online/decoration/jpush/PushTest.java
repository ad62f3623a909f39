/*
 * Drives the login, settings and main screens against the test server started by TestShop, and
 * checks the JPush alias and message handling that follow. The alias is tracked in two places: the
 * "alias_success" boolean in shared preferences, read by aliasFlag, and
 * JPushInterface.currentAlias. A login must set the alias to the phone number. A logout from
 * settings, or a token the server refuses, must clear the flag and leave the alias empty. Pushed
 * messages are checked through exact log lines under the "Logs" tag, and only while the main
 * screen is in front.
 */
package com.online.decoration.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.main.MainActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.Screens;
import com.online.decoration.ui.my.setting.SettingActivity;
import com.syroro.base.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /**
     * Reads false when the key was never written, so a fresh app counts as having no alias.
     */
    private boolean aliasFlag() {
        return SharedPreferencesUtils.getBoolean(app, "alias_success", false);
    }

    @Test
    public void theAliasIsSetAtLoginAndDeletedAtLogout() throws Exception {
        String phone = "13800001010";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        Screens.click(login.findViewById(R.id.login_code_btn));
        TestShop.waitFor(() -> TestShop.server().users().lastCode(phone) != null);
        Thread.sleep(600);
        Screens.typeCode(login.findViewById(R.id.login_code_vcv), TestShop.server().users().lastCode(phone));
        // Waits on the stored flag first, then checks that the alias is the phone number itself.
        TestShop.waitFor(this::aliasFlag);
        assertEquals(phone, JPushInterface.currentAlias());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.click(setting.findViewById(R.id.exit_login_text));
        Screens.dialogButton("确定");
        // The logout goes through the exit row and the dialog's "确定" button, and both records are
        // cleared.
        assertFalse(aliasFlag());
        assertEquals("", JPushInterface.currentAlias());
    }

    @Test
    public void aRefusedTokenDeletesTheAlias() {
        TestShop.login(app, "13800001011");
        // Sets the alias directly instead of through the login screen. Idling the main looper runs
        // any work queued on the main thread before the alias is read.
        TagAliasOperatorHelper.getInstance().setAlias(app, app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800001011", JPushInterface.currentAlias());

        // The server no longer knows the token: findUserFirstPageData answers 408.
        SharedPreferencesUtils.putString(app, "token", "stale-token");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Opening settings sends the stale token. The test waits until some activity start is
        // recorded, expects it to be the login screen, and expects the alias to be removed.
        TestShop.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertFalse(aliasFlag());
        assertEquals("", JPushInterface.currentAlias());
    }

    @Test
    public void aPushMessageReachesTheMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears earlier log entries so that only this message's line can match.
        ShadowLog.clear();
        JPushInterface.receiveMessage(app, "您关注的店铺上新了", "{\"shopId\":\"b01\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The expected line holds the message and then the extras, each followed by a newline.
        assertTrue(logged("msg = message : 您关注的店铺上新了\nextras : {\"shopId\":\"b01\"}\n"));

        // Behind another screen the message is not handed on.
        main.pause();
        ShadowLog.clear();
        JPushInterface.receiveMessage(app, "限时优惠", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("msg = message : 限时优惠\n"));
    }

    private static boolean logged(String text) {
        // Matches whole messages only, on the "Logs" tag. A line that merely contains the text
        // does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logs")) {
            if (text.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
