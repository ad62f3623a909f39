package com.online.decoration.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.main.MainActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.setting.SettingActivity;
import com.syroro.base.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    private boolean aliasFlag() {
        return SharedPreferencesUtils.getBoolean(app, "alias_success", false);
    }

    @Test
    public void theAliasIsSetAtLoginAndDeletedAtLogout() throws Exception {
        String phone = "13800001010";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Thread.sleep(600);
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        login.findViewById(R.id.login_code_btn).performClick();
        TestShop.waitFor(() -> TestShop.server().users().lastCode(phone) != null);
        String code = TestShop.server().users().lastCode(phone);
        Thread.sleep(600);
        LinearLayout boxes = login.findViewById(R.id.login_code_vcv);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        TestShop.waitFor(this::aliasFlag);
        assertEquals(phone, JPushInterface.currentAlias());
        assertTrue(login.isFinishing());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.exit_login_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(aliasFlag());
        assertEquals("", JPushInterface.currentAlias());
        assertEquals("", SharedPreferencesUtils.getString(app, "token", ""));
    }

    @Test
    public void aPushMessageReachesTheMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLog.clear();
        JPushInterface.receiveMessage(app, "您关注的店铺上新了", "{\"shopId\":\"b01\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("msg = message : 您关注的店铺上新了\nextras : {\"shopId\":\"b01\"}\n"));

        // Behind another screen the message is not handed on.
        main.pause();
        ShadowLog.clear();
        JPushInterface.receiveMessage(app, "限时优惠", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("msg = message : 限时优惠\n"));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logs")) {
            if (text.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
