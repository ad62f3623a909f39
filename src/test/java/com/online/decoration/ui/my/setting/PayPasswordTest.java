/*
 * Drives the pay-password screens end to end under Robolectric against the shop server that
 * TestShop provides. Each test logs a phone number in, then walks from screen to screen by taking
 * the intent the previous activity started and building the next activity from it. Along the way
 * it checks note texts, toasts and dialogs, and then the payPassword field of the user's JSON
 * record. The helpers fix the order the screens need: a phone code before a password can be set,
 * and a pause before typing into a freshly opened set of code boxes.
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
import android.widget.LinearLayout;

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

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @BeforeClass
    public static void startServer() {
        // Touching TestShop.server() before any test runs means the first login already has the
        // server to talk to.
        TestShop.server();
    }

    /** The next screen the activity started, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once, and the following call sees the next one.
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails at once when the flow went to a different screen, instead of building the wrong
        // activity.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume with the started intent,
        // so its extras reach it as they would on a device.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Types six digits into the screen's code boxes and presses the button. */
    private static void enter(Activity activity, String password) throws InterruptedException {
        Screens.typeCode(activity.findViewById(R.id.code_vcv), password);
        Screens.click(activity.findViewById(R.id.next_btn));
    }

    /** Passes VerifyPhoneActivity with the code sent to the user's phone. */
    private static void verifyPhone(VerifyPhoneActivity verify, String phone) throws InterruptedException {
        Screens.click(verify.findViewById(R.id.get_code_text));
        // Sending the code is asynchronous, so this polls until the server has recorded a code for
        // this phone and then types that same code.
        TestShop.waitFor(() -> TestShop.server().users().lastCode(phone) != null);
        ((EditText) verify.findViewById(R.id.code_edit)).setText(TestShop.server().users().lastCode(phone));
        Screens.click(verify.findViewById(R.id.next_btn));
        // Waiting for the verify screen to finish ensures that its next started activity, which
        // the caller takes, is the one opened after a successful check.
        TestShop.waitFor(verify::isFinishing);
    }

    /** PaySettingPasswordActivity past the delayed clearing of its boxes. */
    private static PaySettingPasswordActivity settled(PaySettingPasswordActivity screen) throws InterruptedException {
        // Sleeping and then idling the main looper lets the screen's delayed clearing task run
        // first; digits typed before it runs would be wiped.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void setsThePasswordAfterAPhoneCodeThenChangesIt() throws Exception {
        // The returned JSON object is the user record that the password assertions read later, so
        // they see what the server saved for this user.
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030401");
        PaySettingActivity paySetting = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        View passwordRow = paySetting.findViewById(R.id.password_ll);
        // The row gets its click listener only some time after the screen opens; a click before
        // that would start nothing.
        TestShop.waitFor(passwordRow::hasOnClickListeners);
        Screens.click(passwordRow);
        PayPasswordActivity payPassword = next(paySetting, PayPasswordActivity.class);
        // With no password yet, only the set row is offered and the change row is hidden.
        assertEquals(View.GONE, payPassword.findViewById(R.id.change_password_ll).getVisibility());
        Screens.click(payPassword.findViewById(R.id.set_password_ll));
        VerifyPhoneActivity verify = next(payPassword, VerifyPhoneActivity.class);
        verifyPhone(verify, "13800030401");

        PaySettingPasswordActivity set = settled(next(verify, PaySettingPasswordActivity.class));
        assertEquals("请设置6位支付密码", Screens.text(set, R.id.note_text));
        enter(set, "123456");
        assertEquals("请再次输入支付密码", Screens.text(set, R.id.note_text));
        // A second entry that differs from the first (123456 then 123450) raises a toast and sends
        // the note back to the first prompt, so the next two entries start over.
        enter(set, "123450");
        assertEquals("两次密码不一致，请重新输入", Screens.toast());
        assertEquals("请设置6位支付密码", Screens.text(set, R.id.note_text));
        enter(set, "123456");
        enter(set, "123456");
        TestShop.waitFor(() -> Screens.dialogShows("支付密码设置成功！"));
        // The server keeps the password on the user record as the six typed digits.
        assertEquals("123456", user.getString("payPassword"));
        Screens.dialogButton("我知道了");
        assertTrue(set.isFinishing());

        // Changing it: the old one first.
        PaySettingActivity again = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        TestShop.waitFor(again.findViewById(R.id.password_ll)::hasOnClickListeners);
        Screens.click(again.findViewById(R.id.password_ll));
        PayPasswordActivity changeRow = next(again, PayPasswordActivity.class);
        // Once a password exists, the rows swap: set is hidden and change is offered.
        assertEquals(View.GONE, changeRow.findViewById(R.id.set_password_ll).getVisibility());
        Screens.click(changeRow.findViewById(R.id.change_password_ll));
        PaySettingPasswordActivity change = settled(next(changeRow, PaySettingPasswordActivity.class));
        assertEquals("请输入旧密码", Screens.text(change, R.id.note_text));
        // A wrong old password raises a dialog, and its retry button keeps the same screen open
        // for another entry.
        enter(change, "654321");
        TestShop.waitFor(() -> Screens.dialogShows("支付密码不正确"));
        Screens.dialogButton("重新输入");
        enter(change, "123456");
        // The note moves to the new-password prompt only after the server has accepted the old
        // one, hence the wait.
        TestShop.waitFor(() -> Screens.text(change, R.id.note_text).equals("请输入新密码"));
        enter(change, "222222");
        enter(change, "222222");
        TestShop.waitFor(() -> Screens.dialogShows("支付密码修改成功！"));
        assertEquals("222222", user.getString("payPassword"));
        Screens.dialogButton("我知道了");
        assertTrue(change.isFinishing());
    }

    @Test
    public void theCheckRefusesAWrongPasswordAndPassesTheRightOne() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030402");
        // The password and payFlag are written straight onto the record, which skips the setting
        // screens.
        user.put("payPassword", "135790");
        user.put("payFlag", "1");
        PayCheckActivity check = Robolectric.buildActivity(PayCheckActivity.class).setup().get();
        // Gives the check screen's code boxes time to become ready before digits arrive, as
        // settled does for the setting screen.
        Thread.sleep(400);
        LinearLayout boxes = check.findViewById(R.id.code_vcv);
        // There is no button press here: typing the sixth digit submits the code by itself.
        Screens.typeCode(boxes, "135791");
        Screens.waitForToast("支付密码错误，请重新输入");
        assertFalse(check.isFinishing());
        Screens.typeCode(boxes, "135790");
        TestShop.waitFor(check::isFinishing);
        // Result code 500 with the extra OK set to "OK" is what the caller receives;
        // OrderSubmitActivityTest passes this same pair back to the submit screen.
        assertEquals(500, shadowOf(check).getResultCode());
        assertEquals("OK", shadowOf(check).getResultIntent().getStringExtra("OK"));
    }

    @Test
    public void aForgottenPasswordIsSetAgainAfterAPhoneCode() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030403");
        user.put("payPassword", "246802");
        user.put("payFlag", "1");
        // Opens the change flow directly with the FLAG and PHONE extras, the same shape of intent
        // the change row sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySettingPasswordActivity.class)
                .putExtra("FLAG", PaySettingPasswordActivity.CHANGE_PASSWORD).putExtra("PHONE", "13800030403");
        PaySettingPasswordActivity change = settled(Robolectric.buildActivity(PaySettingPasswordActivity.class, intent).setup().get());
        enter(change, "111111");
        // In this flow a wrong old password offers a forgot-password button in the dialog, which
        // leads to phone verification.
        TestShop.waitFor(() -> Screens.dialogShows("忘记密码"));
        Screens.dialogButton("忘记密码");
        VerifyPhoneActivity verify = next(change, VerifyPhoneActivity.class);
        // The verify screen names the phone number taken from the PHONE extra.
        assertEquals("请输入13800030403收到的短信验证码",
                Screens.text(verify, R.id.login_tip_text));
        verifyPhone(verify, "13800030403");

        PaySettingPasswordActivity set = settled(next(verify, PaySettingPasswordActivity.class));
        enter(set, "975310");
        enter(set, "975310");
        // The save is asynchronous and shows no dialog that the test waits on, so it polls the
        // record itself.
        TestShop.waitFor(() -> "975310".equals(user.getString("payPassword")));
    }
}
