/*
 * Covers the app's entry path and main screen: the launcher's splash screen, the skip button, the
 * four bottom tabs, and the double back press that leaves the app. openMain builds MainActivity
 * from a given intent and waits until the home feed's sec-kill block is visible. tab clicks a
 * bottom tab by its label. The back-press test swaps in a SecurityManager so that the process exit
 * becomes a SecurityException the test can catch, and restores the old manager afterwards.
 */
package com.online.decoration.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.MessagePushActivity;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** The main screen, once the home tab shows the server's feed. */
    static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View secKill = main.findViewById(R.id.sec_kill_ll);
        TestShop.waitFor(() -> secKill.getVisibility() == View.VISIBLE);
        return main;
    }

    /** Taps the bottom tab of this name. */
    static void tab(Activity main, String name) {
        ((View) Screens.withText(main.findViewById(R.id.bottom_tab_bar), name).getParent()).performClick();
        TestShop.waitFor(() -> true);
    }

    @Test
    public void theLauncherCountsDownToTheHomeFeed() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The app's launch intent must point at the splash screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The splash screen starts the main screen by itself and finishes.
        TestShop.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = openMain(next);
        RecyclerView strip = main.findViewById(R.id.type_rv);
        // Once the feed shows, the type strip must hold seven items and the city label must read
        // "长春市".
        TestShop.waitFor(() -> strip.getAdapter().getItemCount() == 7);
        assertEquals("长春市", ((TextView) main.findViewById(R.id.city_text)).getText().toString());
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() {
        // Not resumed: the countdown has not started, so only the tap can open the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().get();
        splash.findViewById(R.id.skip_text).performClick();

        // The tap starts the main screen at once and finishes the splash screen.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theFourTabsSwitchAndTheMessagesRowNeedsALogin() {
        MainActivity main = openMain(null);
        String[] tabs = {"心愿单", "消息", "我的", "首页"};
        // Each tab in turn must be the only one shown. Fragments are looked up with their tab
        // names as tags, and the assertion message names both tabs so a failure shows which pair
        // is wrong.
        for (String name : tabs) {
            tab(main, name);
            for (String other : tabs) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(other);
                assertEquals(name + " shown, " + other, other.equals(name), fragment != null && fragment.isVisible());
            }
        }

        tab(main, "消息");
        View pushRow = main.getSupportFragmentManager().findFragmentByTag("消息").getView().findViewById(R.id.message_push_ll);
        pushRow.performClick();
        // While logged out, the push row shows a toast and sends the user to the login screen
        // instead.
        assertEquals("请先登录在查看，推送信息", Screens.toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestShop.login(main, "13800001101");
        // After login, the same row opens the push message screen.
        pushRow.performClick();
        assertEquals(MessagePushActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        MainActivity main = openMain(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first press only warns with a toast and leaves the screen open.
        assertEquals("再按一次退出程序", Screens.toast());
        assertFalse(main.isFinishing());

        // The second press finishes every screen and ends the process: the end is caught here.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so the calls that follow, including putting the old
        // manager back, are not refused. Only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(back);
            fail("the second back press did not leave");
        } catch (SecurityException e) {
            // The exit status 0 reaches the message through checkExit.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when an assertion fails, so later tests run without this manager.
            System.setSecurityManager(before);
        }
        // The screen is finishing, as the second press set it before the exit was attempted.
        assertTrue(main.isFinishing());
    }
}
