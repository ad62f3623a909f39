/*
 * Tests the flash-sale screen: its banner, two tabs (in progress and about to start), each backed
 * by a pager fragment with a product list, the remind button whose state is stored in the server's
 * "reminds" list, the login it needs, and paging kept right across a resume. row, text and
 * bannerPages are public helpers; page waits until the pager has an adapter and the wanted
 * fragment has created its view. The reminders are cleared before every test so each starts with
 * none. One test adds products to the shared product list and removes them again in a finally
 * block.
 */
package com.online.decoration.ui.sec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.syroro.base.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// A tall screen: the whole first page of a list is laid out.
@Config(qualifiers = "w360dp-h2400dp")
public class SecKillActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    @Before
    public void clearReminds() {
        // A reminder left from another test would show 取消提醒 and make the count of one wrong.
        TestShop.server().list("reminds").clear();
    }

    /** The row of the product named, once its list shows it; null while it doesn't. */
    public static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = list.getChildAt(i).findViewById(R.id.name_text);
            // Rows without a name text, such as the header and footer, are skipped; contentEquals
            // compares the shown text as it is.
            if (nameText != null && name.contentEquals(nameText.getText())) {
                return list.getChildAt(i);
            }
        }
        // null lets callers wait until the row is bound, or assert that a product is not listed.
        return null;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The pictures of the screen's banner, once it shows. */
    public static int bannerPages(Activity activity) {
        ViewGroup banner = activity.findViewById(R.id.banner);
        TestShop.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // The banner's first child is its ViewPager, whose adapter count is the number of
        // pictures.
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    /** The product list of pager page 0 (in progress) or 1 (about to start). */
    private static RecyclerView page(SecKillActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The checks run in order so that getItem is only reached when the adapter exists and
        // holds that page, and the fragment's view is non-null only once it has been created.
        TestShop.waitFor(() -> pager.getAdapter() != null && page < pager.getAdapter().getCount()
                && ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.l_recycler_view);
    }

    private static void showTab(SecKillActivity activity, int position) {
        RecyclerView titles = activity.findViewById(R.id.title_rv);
        titles.getChildAt(position).performClick();
        // Clicking a tab title must switch the pager at once, checked without waiting.
        assertEquals(position, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void showsTheBannersTabsAndTheProductsOnSaleAndOpensOne() {
        SecKillActivity activity = Robolectric.buildActivity(SecKillActivity.class).setup().get();
        assertEquals(2, bannerPages(activity));

        RecyclerView titles = activity.findViewById(R.id.title_rv);
        assertEquals("进行中", text(titles.getChildAt(0), R.id.type_text));
        assertEquals("即将开始", text(titles.getChildAt(1), R.id.type_text));

        RecyclerView now = page(activity, 0);
        // The coffee table's row showing is taken as the sign that the list has loaded.
        TestShop.waitFor(() -> row(now, "岩板客厅茶几") != null);
        View sofa = row(now, "北欧布艺三人沙发");
        // Prices are formatted with thousands separators and two decimals.
        assertEquals("¥2,799.00", text(sofa, R.id.price_text));
        assertEquals("比正价再低2200.00元", text(sofa, R.id.already_text));
        assertEquals("去抢购", text(sofa, R.id.go_text));
        assertEquals("森屿家居城南旗舰店", text(sofa, R.id.shop_text));
        // A product whose sale has not started is not listed under 进行中, and at 488 an on-sale
        // product is not listed under 即将开始.
        assertEquals(null, row(now, "护眼学习台灯"));

        showTab(activity, 1);
        RecyclerView soon = page(activity, 1);
        TestShop.waitFor(() -> row(soon, "纯棉四件套") != null);
        View lamp = row(soon, "护眼学习台灯");
        assertEquals("提醒我", text(lamp, R.id.go_text));
        assertEquals("距离开始仅剩", text(lamp, R.id.distance_text));
        // The time left to the sale's start on the server, as hh:mm:ss.
        String[] shown = text(lamp, R.id.distance_time_text).split(":");
        long left = TestShop.server().find("products", "productId", "40201").getLongValue("startTime") - System.currentTimeMillis();
        // The shown hh:mm:ss becomes seconds, for example 01:02:03 gives 3600 + 120 + 3 = 3723.
        long shownSeconds = Long.parseLong(shown[0]) * 3600 + Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2]);
        // Five seconds of tolerance covers the time between the screen's rendering and this check;
        // the server time is in milliseconds, hence the division by 1000.
        assertTrue(shownSeconds + " s shown, " + left + " ms left", Math.abs(shownSeconds - left / 1000) <= 5);
        assertEquals(null, row(soon, "北欧布艺三人沙发"));

        // Clicking the row itself, not its button, opens the product's detail with its id.
        lamp.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("40201", detail.getStringExtra("ID"));
    }

    @Test
    public void aReminderIsKeptOnTheServerAndShownOnTheNextVisit() {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800000071");
        SecKillActivity activity = Robolectric.buildActivity(SecKillActivity.class).setup().get();
        showTab(activity, 1);
        RecyclerView soon = page(activity, 1);
        TestShop.waitFor(() -> row(soon, "护眼学习台灯") != null);
        row(soon, "护眼学习台灯").findViewById(R.id.go_text).performClick();
        // The button's text changes only after the server has accepted the reminder.
        TestShop.waitFor(() -> "取消提醒".equals(text(row(soon, "护眼学习台灯"), R.id.go_text)));
        // Only the clicked product is reminded; its neighbour keeps 提醒我.
        assertEquals("提醒我", text(row(soon, "纯棉四件套"), R.id.go_text));
        assertEquals(1, TestShop.server().list("reminds").size());
        JSONObject remind = TestShop.server().list("reminds").getJSONObject(0);
        assertEquals(user.getString("userId"), remind.getString("userId"));
        assertEquals("40201", remind.getString("productId"));

        // A second visit: two pages again, and the reminder comes back from the server.
        SecKillActivity again = Robolectric.buildActivity(SecKillActivity.class).setup().get();
        // Read without waiting: the pager has both pages as soon as setup returns.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.view_pager)).getAdapter().getCount());
        showTab(again, 1);
        RecyclerView soonAgain = page(again, 1);
        TestShop.waitFor(() -> row(soonAgain, "护眼学习台灯") != null);
        assertEquals("取消提醒", text(row(soonAgain, "护眼学习台灯"), R.id.go_text));

        row(soonAgain, "护眼学习台灯").findViewById(R.id.go_text).performClick();
        TestShop.waitFor(() -> "提醒我".equals(text(row(soonAgain, "护眼学习台灯"), R.id.go_text)));
        // Clicking 取消提醒 deletes the server's record, leaving the list empty.
        assertTrue(TestShop.server().list("reminds").isEmpty());
    }

    @Test
    public void withoutALoginTheReminderSendsToLogin() {
        // An empty token makes the screen treat the user as logged out.
        SharedPreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token", "");
        SecKillActivity activity = Robolectric.buildActivity(SecKillActivity.class).setup().get();
        showTab(activity, 1);
        RecyclerView soon = page(activity, 1);
        TestShop.waitFor(() -> row(soon, "护眼学习台灯") != null);
        row(soon, "护眼学习台灯").findViewById(R.id.go_text).performClick();

        assertEquals("请先登录再添加提醒我", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing changes without a login: the button keeps its text and no reminder is stored.
        assertEquals("提醒我", text(row(soon, "护眼学习台灯"), R.id.go_text));
        assertTrue(TestShop.server().list("reminds").isEmpty());
    }

    @Test
    public void aResumeAfterLoadingMoreShowsEachProductOnce() {
        // 22 on sale now: a second page of 2 after the first 20.
        JSONArray products = TestShop.server().list("products");
        JSONObject sofa = TestShop.server().find("products", "productId", "10101");
        List<Object> added = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Each copy keeps the sofa's other fields, so it is on sale now like the sofa, under
            // its own id and name.
            JSONObject copy = (JSONObject) sofa.clone();
            copy.put("productId", "9" + i);
            copy.put("productName", "沙发" + i);
            added.add(copy);
        }
        products.addAll(added);
        try {
            ActivityController<SecKillActivity> controller = Robolectric.buildActivity(SecKillActivity.class).setup();
            RecyclerView now = page(controller.get(), 0);
            // Rows of products: the list's rows less its refresh header and load-more footer.
            IntSupplier shown = () -> now.getAdapter().getItemCount() - 2;
            TestShop.waitFor(() -> shown.getAsInt() == 20);
            // The page's start and its resume each ask for page 1.
            TestShop.settle();
            // A scroll far past the end reaches the footer and loads the second page of two.
            now.scrollBy(0, 100000);
            TestShop.waitFor(() -> shown.getAsInt() == 22);

            // Back from a product's detail: page 1 again, not page 2 appended a second time.
            controller.pause().stop().restart().start().resume();
            // 20 rows means page 1 replaced the list; 22 or more would mean rows were kept or
            // appended twice.
            TestShop.waitFor(() -> shown.getAsInt() == 20);
        } finally {
            // Removing the copies in finally keeps the shared product list at its seed even when
            // an assert fails.
            products.removeAll(added);
        }
    }
}
