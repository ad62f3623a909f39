/*
 * Walks the login screen through its phone-and-code flow against the test server, with Robolectric
 * driving the views and ShadowToast catching messages. The helpers must run in order: askCode
 * fills the phone and waits for the code panel, then typeCode fills the code view. A login counts
 * as successful when a token and an account are kept in SharedPreferences. A refusal is judged
 * from the latest toast text and an empty stored token.
 */
package com.online.decoration.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.syroro.base.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() {
        // Starts the test server before any test asks it for codes or users.
        TestShop.server();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the phone, asks for a code and waits for the code panel. */
    private void askCode(LoginActivity activity, String phone) throws InterruptedException {
        // The app drops a click that follows another one within 500 ms.
        Thread.sleep(600);
        EditText phoneEdit = activity.findViewById(R.id.login_phone_edit);
        phoneEdit.setText(phone);
        // The code button is enabled only for an eleven-digit number, so the phone must be set
        // first.
        activity.findViewById(R.id.login_code_btn).performClick();
        View codePanel = activity.findViewById(R.id.login_code_ll);
        // Waiting for the code panel confirms that the server accepted the number and issued a
        // code.
        TestShop.waitFor(() -> codePanel.getVisibility() == View.VISIBLE);
    }

    /**
     * Puts character i of the code into box i, so the code may have no more digits than the view
     * has boxes.
     */
    private void typeCode(LoginActivity activity, String code) throws InterruptedException {
        Thread.sleep(600);
        LinearLayout boxes = activity.findViewById(R.id.login_code_vcv);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    @Test
    public void logsInWithTheCodeTheServerSent() throws Exception {
        LoginActivity activity = open();
        askCode(activity, "13800000001");
        // The server keeps the last code it issued for each phone; null would mean no code was
        // issued.
        String code = TestShop.server().users().lastCode("13800000001");
        assertNotNull(code);
        typeCode(activity, code);
        // No submit button is pressed; filling the boxes leads to login, and the wait ends once a
        // token is stored.
        TestShop.waitFor(() -> !SharedPreferencesUtils.getString(activity, "token", "").isEmpty());

        String token = SharedPreferencesUtils.getString(activity, "token", "");
        // The stored token must map back on the server to the user with this phone.
        assertEquals("13800000001", TestShop.server().users().byToken(token).getString("mobile"));
        assertEquals("13800000001", SharedPreferencesUtils.getString(activity, "account", ""));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity activity = open();
        askCode(activity, "13800000002");
        String code = TestShop.server().users().lastCode("13800000002");
        // Picks a code sure to differ from the issued one: 000000, or 111111 when 000000 is the
        // real code.
        typeCode(activity, code.equals("000000") ? "111111" : "000000");
        TestShop.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", SharedPreferencesUtils.getString(activity, "token", ""));
    }

    @Test
    public void aShortPhoneNumberCannotAskForACode() {
        LoginActivity activity = open();
        EditText phoneEdit = activity.findViewById(R.id.login_phone_edit);
        // Ten digits leave the button disabled; an eleventh enables it.
        phoneEdit.setText("1380000000");
        assertFalse(activity.findViewById(R.id.login_code_btn).isEnabled());
        phoneEdit.setText("13800000003");
        assertTrue(activity.findViewById(R.id.login_code_btn).isEnabled());
    }

    @Test
    public void aNumberTheServerRefusesLeavesThePhonePanelThatBackCloses() throws Exception {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.login_phone_edit)).setText("23800000000");
        // Screens.click waits out the double-click window and then runs the main looper.
        Screens.click(activity.findViewById(R.id.login_code_btn));
        TestShop.waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));

        // Back, while the phone panel is still shown, closes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatLoginIsRefusedBySignIn() throws Exception {
        LoginActivity activity = open();
        // The WeChat sign-in is refused with a toast; the screen stays open and no token is
        // stored.
        Screens.click(activity.findViewById(R.id.login_wechat_img));
        TestShop.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertEquals("", SharedPreferencesUtils.getString(activity, "token", ""));
    }
}
