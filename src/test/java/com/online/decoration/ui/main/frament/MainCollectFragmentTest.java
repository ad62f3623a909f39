/*
 * Robolectric tests of MainCollectFragment, the wish-list tab, hosted alone in a plain
 * FragmentActivity. open logs a user in, adds that user's bookmarks on the server, then attaches
 * the fragment. The fields it sets are what each test and helper then reads. The tests cover
 * paging (ten rows first, the eleventh after scrolling to the end), opening and deleting, resume
 * without duplicated rows, the sale countdown across a rebind, the logged-out prompt, the recycle
 * icon, category filtering, and the family members' lists.
 */
package com.online.decoration.ui.main.frament;

import static com.online.decoration.WishShop.bookmark;
import static com.online.decoration.WishShop.rows;
import static com.online.decoration.ui.my.Screens.popup;
import static com.online.decoration.ui.my.Screens.row;
import static com.online.decoration.ui.my.Screens.waitForToast;
import static com.online.decoration.ui.my.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.collect.FootPrintActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.product.CatalogViews;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The wish-list tab, run as a fragment in an activity of its own. */
@RunWith(RobolectricTestRunner.class)
public class MainCollectFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /**
     * Kept so that the tests can pause and resume the host and so drive the fragment's resume
     * path.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private RecyclerView list;

    /** The tab as the user of the phone sees it (null: logged out), with these products bookmarked. */
    private JSONObject open(String phone, String... productIds) {
        JSONObject user = phone == null ? null : TestShop.login(RuntimeEnvironment.getApplication(), phone);
        for (String productId : productIds) {
            // Status "0" is an active bookmark; a deleted one is left with status "1", as the
            // deletion test checks.
            bookmark(user, productId, "0");
        }
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // right after.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainCollectFragment()).commitNow();
        list = activity.findViewById(R.id.l_recycler_view);
        return user;
    }

    /** The list laid out tall enough to hold every row it has. */
    private RecyclerView all() {
        // Rows are found among laid-out children only, so the list is laid out tall first;
        // otherwise a row below the fold would not be found.
        CatalogViews.rows(activity.getWindow().getDecorView(), R.id.l_recycler_view);
        return list;
    }

    private String name(String productId) {
        // Rows are matched by the displayed product name, which is read from the server's current
        // record rather than hard-coded.
        return TestShop.server().find("products", "productId", productId).getString("productName");
    }

    @Test
    public void showsTheBookmarksOpensOneAndDeletesOneAfterTheDialog() throws Exception {
        TestShop.login(RuntimeEnvironment.getApplication(), "13800000801");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("ID", "10101")).setup().get();
        TestShop.waitFor(() -> ((TextView) detail.findViewById(R.id.title_text)).getText().length() > 0);
        // The first bookmark, 10101, is added through the product screen; the ten added by open
        // below make eleven in all.
        Screens.click(detail.findViewById(R.id.add_wish_text));
        waitForToast("加入心愿单成功");

        JSONObject user = open("13800000801", "20101", "10102", "10201", "10202", "10301", "10302", "20102",
                "20201", "20202", "20301");
        // With eleven bookmarks the first answer shows ten rows; the eleventh can only come from
        // the next page.
        TestShop.waitFor(() -> rows(list) == 10);
        assertEquals("我的心愿单", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        // the next page when the list is scrolled to its end, once both answers to the resume are in
        TestShop.settle();
        list.scrollBy(0, 100000);
        TestShop.waitFor(() -> rows(list) == 11);

        // Only the content area opens the product; the delete and add buttons in the row have
        // their own handlers.
        row(all(), name("10101")).findViewById(R.id.item_content_ll).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10101", opened.getStringExtra("ID"));

        row(all(), name("10101")).findViewById(R.id.del_text).performClick();
        // In this dialog it is the negative button that confirms the deletion, as the 删除成功 toast
        // that follows shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        waitForToast("删除成功");
        assertEquals(10, rows(list));
        assertNull(withText(all(), name("10101")));
        // The deletion only changes status: 10101 ends up "1" while each other bookmark of this
        // user stays "0".
        for (Object item : TestShop.server().list("bookmarks")) {
            JSONObject bookmark = (JSONObject) item;
            if (bookmark.getString("userId").equals(user.getString("userId"))) {
                assertEquals(bookmark.getString("productId").equals("10101") ? "1" : "0", bookmark.getString("status"));
            }
        }
    }

    @Test
    public void comingBackToTheTabShowsEachBookmarkOnce() {
        open("13800000807", "10101", "10102", "10201", "10202", "10301", "10302", "20101", "20102",
                "20201", "20202", "20301");
        TestShop.waitFor(() -> rows(list) == 10);
        TestShop.settle();
        list.scrollBy(0, 100000);
        TestShop.waitFor(() -> rows(list) == 11);

        // After a resume the list is reloaded from its first page (ten rows), not appended to the
        // eleven already shown.
        controller.pause().resume();
        TestShop.settle();
        assertEquals(10, rows(list));
        // Scrolling back to the top and then to the end triggers the end-of-list load again, and
        // the eleventh row appears only once.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        TestShop.waitFor(() -> rows(list) == 11);
    }

    @Test
    public void aSalesCountdownGoesOnWhereItIsWhenItsRowIsBoundAgain() {
        open("13800000808", "10101");
        TestShop.waitFor(() -> rows(list) == 1);
        TextView countdown = row(all(), name("10101")).findViewById(R.id.distance_time_text);
        // The row starts at a remaining time of 09:5x.
        assertTrue(countdown.getText().toString().startsWith("距结束09:5"));

        // Idling the main looper for an hour runs the countdown's posted ticks, so it drops to
        // 08:5x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(countdown.getText().toString().startsWith("距结束08:5"));
        // The rebind must carry on from the current remaining time; a countdown restarted from the
        // bound data would show 09:5x again.
        list.getAdapter().notifyDataSetChanged();
        TextView rebound = row(all(), name("10101")).findViewById(R.id.distance_time_text);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rebound.getText().toString(), rebound.getText().toString().startsWith("距结束08:5"));
    }

    @Test
    public void logsInFromTheTabWhenLoggedOut() {
        open(null);
        TestShop.waitFor(() -> activity.findViewById(R.id.token_null_name).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // Logged out, nothing is started by itself; the login opens only from the tap below.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.recycle_img).getVisibility());

        activity.findViewById(R.id.token_null_name).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRecycleIconOpensTheRemovedBookmarks() {
        open("13800000802");
        TestShop.waitFor(() -> activity.findViewById(R.id.recycle_img).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.recycle_img).performClick();
        assertEquals(FootPrintActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenCategoriesFilterTheList() {
        open("13800000803", "10101", "20101", "30101");
        RecyclerView chips = activity.findViewById(R.id.type_rv);
        // Waits for both the 全部 chip and the three unfiltered rows, so the filter taps below start
        // from a loaded state.
        TestShop.waitFor(() -> withText(chips, "全部") != null && rows(list) == 3);

        // 客厅家具 (sofas, tables), then 卧室家具 (beds) too
        row(chips, "客厅家具").performClick();
        // Chips toggle and combine: one chosen chip shows only its category, a second one adds its
        // rows, and clearing every chip shows all three again.
        TestShop.waitFor(() -> rows(list) == 1 && row(list, name("10101")) != null);
        row(chips, "卧室家具").performClick();
        TestShop.waitFor(() -> rows(list) == 2 && row(list, name("20101")) != null);
        // both off again: back to all
        row(chips, "客厅家具").performClick();
        // Turning 客厅家具 off leaves only 卧室家具 chosen, so just 20101 is shown.
        TestShop.waitFor(() -> rows(list) == 1 && row(list, name("20101")) != null);
        row(chips, "卧室家具").performClick();
        TestShop.waitFor(() -> rows(list) == 3);
    }

    @Test
    public void showsAFamilyMembersListAndAddsFromIt() {
        // The logged-in user and the mother are family members; the third user created below is
        // not, so 40101 must never appear.
        JSONObject user = TestShop.server().users().create("13800000804");
        JSONObject mother = TestShop.server().users().create("13800000805");
        bookmark(mother, "10101", "0");
        bookmark(mother, "20101", "0");
        // The mother's 30101 has status "1", so her list shows two rows, not three.
        bookmark(mother, "30101", "1");
        bookmark(TestShop.server().users().create("13800000806"), "40101", "0");
        JSONArray members = new JSONArray();
        // The true argument keeps insertion order in the JSON objects; the members are the user
        // (儿子) and the mother (妈妈).
        members.add(new JSONObject(true).fluentPut("memberId", user.getString("userId")).fluentPut("memberTag", "儿子"));
        members.add(new JSONObject(true).fluentPut("memberId", mother.getString("userId")).fluentPut("memberTag", "妈妈"));
        TestShop.server().list("families").add(new JSONObject(true).fluentPut("members", members));
        open("13800000804", "10101");

        TextView title = activity.findViewById(R.id.title_name);
        // A right-hand drawable on the title (index 2 of the left, top, right, bottom array) marks
        // that the family list has arrived.
        TestShop.waitFor(() -> title.getCompoundDrawables()[2] != null && rows(list) == 1);
        // The resume and the family reply each ask for the user's own list: let both answers in
        // before the member's list is asked for, or a late one would replace it.
        TestShop.settle();
        assertEquals("我的心愿单", title.getText().toString());
        title.performClick();
        RecyclerView people = popup().findViewById(R.id.recycler_view);
        // The popup lists the two members, and the logged-in user is shown as 我 rather than by
        // tag.
        TestShop.waitFor(() -> people.getChildCount() == 2 && withText(people, "我") != null);
        row(people, "妈妈").performClick();

        TestShop.waitFor(() -> rows(list) == 2);
        assertEquals("妈妈的心愿单", title.getText().toString());
        assertNull(popup());
        // Adding from the mother's list writes a new active bookmark for the logged-in user, which
        // is checked as the server list's last entry.
        row(list, name("20101")).findViewById(R.id.add_wish_img).performClick();
        waitForToast("加入心愿单成功");
        JSONObject added = TestShop.server().list("bookmarks").getJSONObject(TestShop.server().list("bookmarks").size() - 1);
        assertEquals(user.getString("userId") + " 20101 0",
                added.getString("userId") + " " + added.getString("productId") + " " + added.getString("status"));
        row(list, name("10101")).findViewById(R.id.add_wish_img).performClick();
        // 10101 is already active in the user's own list, so adding it again only shows the
        // already-there toast.
        waitForToast("已经在心愿单中");
    }
}
