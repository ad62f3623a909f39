/*
 * Drives LoginActivity's request for a login code while the server's userCaptchaSend handler is
 * replaced by one that fails with a chosen code. Each case then checks the effect that code has on
 * toasts, on the stored token and alias flag, and on which screen is open. askCode stores a known
 * token and alias flag and clears the toast record first, so any change the assertions see came
 * from that one answer. Every test replaces the handler, and @After registers LoginApi again, so
 * the next test starts from the normal answers.
 */
package com.online.decoration.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.Screens;
import com.syroro.base.utils.SharedPreferencesUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.LoginApi;
import shopserver.ShopServer;

/** The answer codes that CodeManage handles, as LoginActivity's code request sees them. */
@RunWith(RobolectricTestRunner.class)
public class CodeManageTest {

    @BeforeClass
    public static void startServer() {
        // Starting the server before any activity is built makes sure the app's base address
        // already points at it.
        TestShop.server();
    }

    @After
    public void restoreServer() {
        // LoginApi.register re-installs the normal login handlers over the failing one the test
        // put in.
        LoginApi.register(TestShop.server());
    }

    /** Has the server answer the code request with this code, asks for a code, waits for the answer. */
    private LoginActivity askCodeAnsweredWith(int code) throws InterruptedException {
        TestShop.server().on("userCaptchaSend", req -> ShopServer.fail(code, "answer " + code));
        return askCode();
    }

    private LoginActivity askCode() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With "old-token" and alias_success true stored beforehand, the tests can tell whether an
        // answer cleared them.
        SharedPreferencesUtils.putString(activity, "token", "old-token");
        SharedPreferencesUtils.putBoolean(activity, "alias_success", true);
        // Toasts are reset on every request, so counts and latest text refer only to this
        // activity's answer.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.login_phone_edit)).setText("13800000010");
        Screens.click(activity.findViewById(R.id.login_code_btn));
        return activity;
    }

    @Test
    public void serverMessagesAreShownAndTheScreenStays() throws Exception {
        LoginActivity activity = askCodeAnsweredWith(500);
        TestShop.waitFor(() -> "answer 500".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After a 500 the screen stays open and its code input block remains GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.login_code_ll).getVisibility());

        // An unknown code shows its message and still reaches the screen, which shows it again.
        activity = askCodeAnsweredWith(600);
        // A count of 2 after the reset means the 600 answer produced two toasts, and the assertion
        // after it checks that the latest one carries the server's message.
        TestShop.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("answer 600", ShadowToast.getTextOfLatestToast());
        assertEquals("old-token", SharedPreferencesUtils.getString(activity, "token", ""));
    }

    @Test
    public void code402ClosesTheScreen() throws Exception {
        LoginActivity activity = askCodeAnsweredWith(402);
        // For 402 the screen finishes, and the server's message is still the last toast.
        TestShop.waitFor(activity::isFinishing);
        assertEquals("answer 402", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code404ForgetsTheTokenSilently() throws Exception {
        LoginActivity activity = askCodeAnsweredWith(404);
        // Waiting on the emptied token, then checking for zero toasts, shows that 404 clears the
        // token without a message and leaves the screen open.
        TestShop.waitFor(() -> SharedPreferencesUtils.getString(activity, "token", "").isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void code207IsDroppedWithoutAWord() throws Exception {
        // The first request is answered 207, the next one 500: only the second shows anything.
        AtomicInteger calls = new AtomicInteger();
        // The handler counts its calls in an AtomicInteger, which the test also reads, so only the
        // first request is answered with 207.
        TestShop.server().on("userCaptchaSend", req -> calls.incrementAndGet() == 1
                ? ShopServer.fail(207, "answer 207") : ShopServer.fail(500, "after"));
        LoginActivity activity = askCode();
        TestShop.waitFor(() -> calls.get() == 1);
        Screens.click(activity.findViewById(R.id.login_code_btn));
        TestShop.waitFor(() -> "after".equals(ShadowToast.getTextOfLatestToast()));
        // Only one toast, "after", in total means the 207 answer showed nothing, and the token
        // check shows it cleared nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("old-token", SharedPreferencesUtils.getString(activity, "token", ""));
    }

    @Test
    public void code408And409LogOutAndOpenTheLogin() throws Exception {
        // Both codes go through the same path. Each round builds a fresh LoginActivity and resets
        // toasts through askCodeAnsweredWith.
        for (int code : new int[]{408, 409}) {
            LoginActivity activity = askCodeAnsweredWith(code);
            TestShop.waitFor(() -> SharedPreferencesUtils.getString(activity, "token", "").isEmpty());
            assertEquals("answer " + code, ShadowToast.getTextOfLatestToast());
            // The default here is true, so false can only come from the app writing alias_success
            // as false.
            assertFalse(SharedPreferencesUtils.getBoolean(activity, "alias_success", true));
            // The login screen is opened again as a new started activity, not by keeping the
            // current one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
