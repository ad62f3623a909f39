/*
 * Covers the account-binding screen. One test verifies the current phone with an SMS code, binds a
 * new number with its own code, and sees the binding screen show the new number. The other unbinds
 * WeChat and then tries to bind it again. Codes come from the server's record of the last one it
 * sent to each number. Both tests check the server's user object as well as the screen.
 */
package com.online.decoration.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    /**
     * Touching server() starts it before any test runs.
     */
    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** Types a code into the screen's code field and presses next. */
    private static void enterCode(Activity activity, String code) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.code_edit)).setText(code);
        // The next button must already be enabled once a code is typed.
        assertTrue(activity.findViewById(R.id.next_btn).isEnabled());
        Screens.click(activity.findViewById(R.id.next_btn));
    }

    private static String wrong(String code) {
        // Returns a code sure to differ from the real one: "000000", unless that is the real code,
        // in which case "111111".
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void verifiesTheCurrentPhoneThenBindsANewOneEachWithItsCode() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030301");
        ActivityController<BindingActivity> controller = Robolectric.buildActivity(BindingActivity.class).setup();
        BindingActivity binding = controller.get();
        // Waits for the binding screen to load and show the logged-in number.
        TestShop.waitFor(() -> Screens.text(binding, R.id.phone_note_text).equals("13800030301"));

        Screens.click(binding.findViewById(R.id.phone_ll));
        Intent started = shadowOf(binding).getNextStartedActivity();
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, started).setup().get();
        // The verify screen names the current number in its tip.
        assertEquals("请输入13800030301收到的短信验证码", Screens.text(verify, R.id.login_tip_text));
        Screens.click(verify.findViewById(R.id.get_code_text));
        // The app has the send's answer before a code is typed, so its toast can't land after the check's.
        Screens.waitForToast("验证码已发送");
        // The server keeps the last code it sent to each number, so the test can type the right
        // one.
        String code = TestShop.server().users().lastCode("13800030301");
        enterCode(verify, wrong(code));
        Screens.waitForToast("验证码错误");
        // A wrong code keeps the screen open, so the user can try again.
        assertFalse(verify.isFinishing());
        enterCode(verify, code);
        // The right code finishes the verify screen and starts BindingPhoneActivity.
        TestShop.waitFor(verify::isFinishing);
        started = shadowOf(verify).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), started.getComponent().getClassName());

        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, started).setup().get();
        View getCode = bind.findViewById(R.id.get_code_text);
        ((EditText) bind.findViewById(R.id.phone_edit)).setText("1390003030");
        // Ten digits leave the get-code button hidden; the eleventh digit makes it visible.
        assertEquals(View.INVISIBLE, getCode.getVisibility());
        ((EditText) bind.findViewById(R.id.phone_edit)).setText("13900030301");
        assertEquals(View.VISIBLE, getCode.getVisibility());
        Screens.click(getCode);
        Screens.waitForToast("验证码已发送");
        String newCode = TestShop.server().users().lastCode("13900030301");
        enterCode(bind, wrong(newCode));
        // Waits for the error toast and checks that the screen stayed open.
        TestShop.waitFor(() -> "验证码错误".equals(Screens.toast()) && !bind.isFinishing());
        // The server's number stays the same until the right code is entered.
        assertEquals("13800030301", user.getString("mobile"));
        enterCode(bind, newCode);
        TestShop.waitFor(bind::isFinishing);
        assertEquals("13900030301", user.getString("mobile"));

        // Pausing and resuming the binding screen makes it load the new number.
        controller.pause().resume();
        TestShop.waitFor(() -> Screens.text(binding, R.id.phone_note_text).equals("13900030301"));
    }

    @Test
    public void unbindsWeChatAndBindingMeetsTheSignInThatAuthorizesNobody() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030302");
        // The WeChat link is set on the server's user before the screen opens, so the screen shows
        // it as bound.
        user.put("unionId", "union-30302");
        user.put("wechatFlag", "1");
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
        TestShop.waitFor(() -> Screens.text(binding, R.id.wechat_note_text).equals("已绑定"));

        Screens.click(binding.findViewById(R.id.wechat_ll));
        // Unbinding first asks for confirmation.
        Screens.dialogButton("确定");
        Screens.waitForToast("解绑成功");
        TestShop.waitFor(() -> Screens.text(binding, R.id.wechat_note_text).isEmpty());
        assertEquals("0", user.getString("wechatFlag"));
        // The server clears both the flag and the union id.
        assertEquals("", user.getString("unionId"));

        // Binding goes to WeChat sign-in, which authorizes nobody here: nothing is bound.
        Screens.click(binding.findViewById(R.id.wechat_ll));
        // Runs pending main-looper work, so any result of the sign-in attempt would show before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Screens.text(binding, R.id.wechat_note_text));
        assertEquals("0", user.getString("wechatFlag"));
    }
}
