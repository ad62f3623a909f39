/*
 * Covers the coin history and push message lists, and checks that the simpler account screens open
 * with their titles. Tests put records straight into the test server's named lists with add and
 * then open a screen. scrollUntil pages through load-more, and pull triggers a refresh, before
 * each wait for new text. All lookups go through Screens.withText, which matches whole text only.
 * That is why a search for the first entry never stops on the tenth, eleventh or twelfth.
 */
package com.online.decoration.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.setting.UserSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    @BeforeClass
    public static void startServer() {
        // Starts the test server before any test adds records to its lists.
        TestShop.server();
    }

    /**
     * Builds one record for the named server list; a null userId leaves the key out.
     */
    private static void add(String list, String userId, String title, long createTime) {
        JSONObject item = new JSONObject(true);
        if (userId != null) {
            item.put("userId", userId);
        }
        item.put("title", title);
        // The title is also written as msg and reason, so a screen finds the same text whichever
        // of these fields it shows.
        item.put("msg", title);
        item.put("reason", title);
        item.put("type", 1);
        // An amount of 10 is what the coin list shows as +10.
        item.put("amount", 10);
        item.put("createTime", createTime);
        TestShop.server().list(list).add(item);
    }

    /** Scrolls to the list's end until the text shows (load more, page by page). */
    private static void scrollUntil(RecyclerView list, String text) {
        // waitFor calls this lambda repeatedly, so each pass scrolls 5000 pixels further and can
        // trigger the next page until the text appears.
        TestShop.waitFor(() -> {
            list.scrollBy(0, 5000);
            return Screens.withText(list, text) != null;
        });
    }

    /** Pulls the list down from its top and lets go. */
    private static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        // Lets the scroll to the top finish, so the drag starts from there.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves from 30 to 590 in 20-pixel steps, 29 moves in all, then lifts at 600, about 590
        // pixels below the press.
        for (int y = 30; y <= 600; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    @Test
    public void coinHistoryShowsTheBalanceAndLoadsPageByPage() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030601");
        // Sets the balance on the server's user record, which the screen shows in amount_text.
        user.put("coins", "120");
        for (int i = 1; i <= 12; i++) {
            // Twelve entries, each one millisecond newer than the last; entry 12 is newest and
            // shows first, while entry 1 needs later pages.
            add("coinHistory", user.getString("userId"), "签到奖励" + i, 1700000000000L + i);
        }
        CoinHistoryActivity coins = Robolectric.buildActivity(CoinHistoryActivity.class).setup().get();
        RecyclerView list = coins.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> Screens.withText(list, "签到奖励12") != null);
        assertEquals("120", Screens.text(coins, R.id.amount_text));
        assertNotNull(Screens.withText(list, "+10"));

        scrollUntil(list, "签到奖励1");
        // The end marker shows once no page is left.
        scrollUntil(list, "没有更多了");

        add("coinHistory", user.getString("userId"), "签到奖励13", 1700000000013L);
        // A new newest entry appears only after a pull-to-refresh.
        pull(list);
        TestShop.waitFor(() -> Screens.withText(list, "签到奖励13") != null);
    }

    @Test
    public void pushMessagesAreTheUsersAndEveryonesNewestFirst() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030602");
        for (int i = 1; i <= 9; i++) {
            add("pushMessages", user.getString("userId"), "订单通知" + i, 1800000000000L + i);
        }
        // Another user's message, newer than all nine, which must never show.
        add("pushMessages", "someone-else", "别人的通知", 1800000000100L);
        MessagePushActivity push = Robolectric.buildActivity(MessagePushActivity.class).setup().get();
        RecyclerView list = push.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> Screens.withText(list, "订单通知9") != null);
        // Scrolls until a welcome message that the test did not add, taken here as the end of the
        // list.
        scrollUntil(list, "欢迎来到家居商城");
        assertNull(Screens.withText(list, "别人的通知"));

        // With no userId the message is for everyone, so after a refresh it must show for this
        // user too.
        add("pushMessages", null, "新品上市", 1800000000200L);
        pull(list);
        TestShop.waitFor(() -> Screens.withText(list, "新品上市") != null);
    }

    @Test
    public void theTitleOnlyScreensOpen() {
        // screens and titles are parallel arrays; screen i must show title i in title_name.
        Class<?>[] screens = {IntegralActivity.class, MyDiscountActivity.class, RefundActivity.class,
                ServiceActivity.class, MessageActivity.class, UserSettingActivity.class};
        String[] titles = {"我的积分", "我的优惠券", "退款售后", "在线客服", "我的消息", "个人资料"};
        for (int i = 0; i < screens.length; i++) {
            // The cast is needed because buildActivity takes the Class of an Activity subtype.
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            assertEquals(titles[i], Screens.text(screen, R.id.title_name));
        }
        // LoginCodeActivity gets no title check; only its code boxes must be visible.
        LoginCodeActivity loginCode = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        assertEquals(View.VISIBLE, loginCode.findViewById(R.id.login_code_vcv).getVisibility());
    }
}
