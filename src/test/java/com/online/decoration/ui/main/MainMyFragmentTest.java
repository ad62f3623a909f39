/*
 * Robolectric tests of the 我的 tab of MainActivity. Logged out, it must show the empty-user block
 * and send most entries to the login screen. Logged in, it shows the profile, counters and order
 * badges from the server's user record, and each entry opens its own screen. openMine must run
 * first, since it sets the main and mine fields that open, text and badge read.
 */
package com.online.decoration.ui.main;

import static com.online.decoration.ui.main.MainActivityTest.openMain;
import static com.online.decoration.ui.main.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.AddressActivity;
import com.online.decoration.ui.my.AttentionShopActivity;
import com.online.decoration.ui.my.BrowseActivity;
import com.online.decoration.ui.my.CoinHistoryActivity;
import com.online.decoration.ui.my.IntegralActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.MyDiscountActivity;
import com.online.decoration.ui.my.RefundActivity;
import com.online.decoration.ui.my.family.FamilyActivity;
import com.online.decoration.ui.my.setting.FeedbackActivity;
import com.online.decoration.ui.my.setting.MySettingActivity;
import com.online.decoration.ui.my.setting.SettingActivity;
import com.online.decoration.ui.order.OrderAllActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMyFragmentTest {

    /**
     * The order is significant: the entry at index i is expected to open the order list with TYPE
     * equal to i, from 0 to 4.
     */
    private static final int[] ORDER_ENTRIES = {R.id.my_payment_ritv, R.id.my_share_ritv, R.id.my_delivery_ritv,
            R.id.my_receive_ritv, R.id.my_evaluation_ritv};

    private MainActivity main;
    private View mine;

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** The Mine tab of a main screen. */
    private void openMine() {
        main = openMain(null);
        tab(main, "我的");
        // The fragment is looked up by a tag equal to the tab's label.
        mine = main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    /** Taps the entry and gives the screen it opened. */
    private Intent open(int id) {
        mine.findViewById(id).performClick();
        // Gives null when the tap started nothing; assertOpens would then throw instead of failing
        // the assert.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, int id) {
        assertEquals(screen.getName(), open(id).getComponent().getClassName());
    }

    @Test
    public void loggedOutEveryEntryButFeedbackServiceAndSettingsLeadsToTheLogin() {
        openMine();
        // Logged out, the empty-user block is shown in place of the profile block.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.user_empty_ll).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.user_ll).getVisibility());
        int[] entries = {R.id.user_empty_ll, R.id.family_img, R.id.attention_ll, R.id.browse_ll, R.id.integral_ll,
                R.id.discount_ll, R.id.coins_ll, R.id.order_all_ll, R.id.my_payment_ritv, R.id.my_share_ritv,
                R.id.my_delivery_ritv, R.id.my_receive_ritv, R.id.my_evaluation_ritv, R.id.my_refund_ll};
        // Each tap adds one intent to the queue and assertOpens takes it off, so every entry is
        // checked against its own started screen.
        for (int id : entries) {
            assertOpens(LoginActivity.class, id);
        }
        assertOpens(FeedbackActivity.class, R.id.my_feedback_ll);
        assertOpens(SettingActivity.class, R.id.set_img);
        // The service number is the platform's, from the home feed.
        Intent dial = open(R.id.my_service_ll);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is tel: followed by the seed data's platformMobile, not a number held by
        // the app.
        assertEquals("tel:" + TestShop.server().seed().getString("platformMobile"), dial.getDataString());
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private boolean badge(int id) {
        // The badge is the layout_text view inside the entry and counts as shown only when
        // VISIBLE.
        return mine.findViewById(id).findViewById(R.id.layout_text).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loggedInItShowsTheProfileCountersAndBadgesAndEachEntryOpensItsScreen() {
        // The fields set below go into the record returned by login before the tab opens, so the
        // tab's first load reads them.
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800001102");
        user.put("nickname", "小林");
        user.put("autograph", "喜欢原木风");
        user.put("coins", "120");
        user.put("unPaidCount", 2);
        user.put("unReceivedCount", 1);
        JSONObject footprint = new JSONObject();
        footprint.put("userId", user.getString("userId"));
        footprint.put("productId", "10101");
        footprint.put("time", System.currentTimeMillis());
        // One footprint for this user gives the browse counter of 1.
        TestShop.server().list("footprints").add(footprint);
        openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.user_ll).getVisibility());
        TestShop.waitFor(() -> text(R.id.user_name_text).equals("小林"));
        assertEquals("喜欢原木风", text(R.id.signature_text));
        assertEquals("1", text(R.id.browse_num_text));
        assertEquals("120", text(R.id.coins_num_text));
        assertEquals("0", text(R.id.attention_num_text));
        // unPaidCount 2 lights the payment badge and unReceivedCount 1 lights the receive badge;
        // the three counts left unset keep theirs hidden.
        assertEquals(List.of(true, false, false, true, false), List.of(badge(R.id.my_payment_ritv),
                badge(R.id.my_share_ritv), badge(R.id.my_delivery_ritv), badge(R.id.my_receive_ritv),
                badge(R.id.my_evaluation_ritv)));

        assertOpens(MySettingActivity.class, R.id.user_ll);
        assertOpens(FamilyActivity.class, R.id.family_img);
        assertOpens(AttentionShopActivity.class, R.id.attention_ll);
        assertOpens(BrowseActivity.class, R.id.browse_ll);
        assertOpens(CoinHistoryActivity.class, R.id.coins_ll);
        assertOpens(IntegralActivity.class, R.id.integral_ll);
        assertOpens(MyDiscountActivity.class, R.id.discount_ll);
        assertOpens(RefundActivity.class, R.id.my_refund_ll);
        assertOpens(FeedbackActivity.class, R.id.my_feedback_ll);
        // Addresses are kept through the settings.
        Intent settings = open(R.id.set_img);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen is built from the intent the tab started, to follow the address
        // entry one screen deeper.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.address_ll).performClick();
        assertEquals(AddressActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        Intent all = open(R.id.order_all_ll);
        assertEquals(OrderAllActivity.class.getName(), all.getComponent().getClassName());
        // The all-orders entry sends no TYPE, so the default -1 comes back, which sets it apart
        // from the five typed entries.
        assertEquals(-1, all.getIntExtra("TYPE", -1));
        for (int i = 0; i < ORDER_ENTRIES.length; i++) {
            Intent orders = open(ORDER_ENTRIES[i]);
            assertEquals(OrderAllActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(i, orders.getIntExtra("TYPE", -1));
        }
    }
}
