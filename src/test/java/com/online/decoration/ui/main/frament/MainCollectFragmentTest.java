package com.online.decoration.ui.main.frament;

import static com.online.decoration.WishShop.bookmark;
import static com.online.decoration.WishShop.row;
import static com.online.decoration.WishShop.rows;
import static com.online.decoration.WishShop.texts;
import static com.online.decoration.WishShop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.collect.FootPrintActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.product.ProductDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class MainCollectFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    private FragmentActivity activity;
    private RecyclerView list;

    /** The wish-list tab in an activity of its own, logged in as the phone's user (null: logged out). */
    private JSONObject open(String phone, String... productIds) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONObject user = null;
        if (phone != null) {
            user = TestShop.login(activity, phone);
            for (String productId : productIds) {
                bookmark(user, productId, "0");
            }
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainCollectFragment()).commitNow();
        list = activity.findViewById(R.id.l_recycler_view);
        return user;
    }

    @Test
    public void showsTheBookmarksOpensOneAndDeletesOneAfterTheDialog() {
        JSONObject user = open("13800000801", "10101", "20101", "10102", "10201", "10202", "10301", "10302",
                "20102", "20201", "20202", "20301");
        TestShop.waitFor(() -> rows(list) == 10);
        assertEquals("我的心愿单", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        // the next page when the list is scrolled to its end
        list.scrollBy(0, 100000);
        TestShop.waitFor(() -> rows(list) == 11);

        list.scrollToPosition(0);
        TestShop.waitFor(() -> list.getChildAt(1).findViewById(R.id.name_text) != null);
        View first = list.getChildAt(1);
        String name = ((TextView) first.findViewById(R.id.name_text)).getText().toString();
        first.findViewById(R.id.item_content_ll).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        String productId = detail.getStringExtra("ID");
        assertEquals(name, TestShop.server().find("products", "productId", productId).getString("productName"));

        first.findViewById(R.id.del_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        TestShop.waitFor(() -> "删除成功".equals(toast()));
        assertEquals(10, rows(list));
        assertFalse(texts(list).contains(name));
        for (Object item : TestShop.server().list("bookmarks")) {
            JSONObject bookmark = (JSONObject) item;
            if (bookmark.getString("userId").equals(user.getString("userId"))) {
                assertEquals(bookmark.getString("productId").equals(productId) ? "1" : "0", bookmark.getString("status"));
            }
        }
    }

    @Test
    public void logsInFromTheTabWhenLoggedOut() {
        open(null);
        TestShop.waitFor(() -> activity.findViewById(R.id.token_null_name).getVisibility() == View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
        View types = activity.findViewById(R.id.type_rv);
        TestShop.waitFor(() -> texts(types).contains("全部") && rows(list) == 3);

        // The first category (客厅家具: sofas, tables) and then the second too (卧室家具: beds).
        RecyclerView chips = (RecyclerView) types;
        chips.getChildAt(1).performClick();
        TestShop.waitFor(() -> rows(list) == 1 && row(list, "北欧布艺三人沙发") != null);
        chips.getChildAt(2).performClick();
        TestShop.waitFor(() -> rows(list) == 2 && row(list, "实木双人床") != null);
        // Both off again: back to all.
        chips.getChildAt(1).performClick();
        chips.getChildAt(2).performClick();
        TestShop.waitFor(() -> rows(list) == 3);
    }

    @Test
    public void showsAFamilyMembersListAndAddsFromIt() {
        JSONObject user = TestShop.server().users().create("13800000804");
        JSONObject mother = TestShop.server().users().create("13800000805");
        bookmark(mother, "10101", "0");
        bookmark(mother, "20101", "0");
        bookmark(mother, "30101", "1");
        bookmark(TestShop.server().users().create("13800000806"), "40101", "0");
        JSONArray members = new JSONArray();
        members.add(new JSONObject(true).fluentPut("memberId", user.getString("userId")).fluentPut("memberTag", "儿子"));
        members.add(new JSONObject(true).fluentPut("memberId", mother.getString("userId")).fluentPut("memberTag", "妈妈"));
        TestShop.server().list("families").add(new JSONObject(true).fluentPut("members", members));
        open("13800000804", "10101");

        TextView title = activity.findViewById(R.id.title_name);
        TestShop.waitFor(() -> title.getCompoundDrawables()[2] != null && rows(list) == 1);
        assertEquals("我的心愿单", title.getText().toString());
        title.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView people = popup.getContentView().findViewById(R.id.recycler_view);
        TestShop.waitFor(() -> people.getChildCount() == 2);
        assertEquals("[我, 妈妈]", texts(people).toString());
        people.getChildAt(1).performClick();

        TestShop.waitFor(() -> rows(list) == 2);
        assertEquals("妈妈的心愿单", title.getText().toString());
        assertFalse(popup.isShowing());
        row(list, "实木双人床").findViewById(R.id.add_wish_img).performClick();
        TestShop.waitFor(() -> "加入心愿单成功".equals(toast()));
        JSONObject added = TestShop.server().list("bookmarks").getJSONObject(TestShop.server().list("bookmarks").size() - 1);
        assertEquals(user.getString("userId") + " 20101 0",
                added.getString("userId") + " " + added.getString("productId") + " " + added.getString("status"));
        row(list, "北欧布艺三人沙发").findViewById(R.id.add_wish_img).performClick();
        TestShop.waitFor(() -> "已经在心愿单中".equals(toast()));
    }
}
