/*
 * Checks a member's wish list as seen from FamilyActivity. The test gives one member twelve
 * bookmarks and opens their list through the member row's look link. It checks the title, a first
 * page of 10 and a second load of 2, then narrows to one category with 4 products. Last, it adds
 * one product to the master's own list and matches the new bookmark's product name with the row.
 */
package com.online.decoration.ui.my.family;

import static com.online.decoration.ui.my.family.FamilyActivityTest.group;
import static com.online.decoration.ui.my.family.FamilyActivityTest.text;
import static com.online.decoration.ui.my.family.FamilyActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.Screens;

import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FamilyWishActivityTest {

    /** Products of the seed without a sale countdown; four are living-room furniture. */
    private static final String[] PRODUCTS = {"10102", "10202", "10301", "10302", "20101", "20102", "20202",
            "20301", "20302", "30102", "30201", "30202"};

    /** Also starts the server before the app first asks it. */
    @Before
    public void noGroups() {
        // A group left from another test could hold these users, so the groups are cleared.
        TestShop.server().list("families").clear();
    }

    private static void bookmark(JSONObject owner, String productId, int id) {
        JSONObject bookmark = new JSONObject(true);
        // Ids count up from 97000 by the given index.
        bookmark.put("bookmarkId", String.valueOf(97000 + id));
        bookmark.put("userId", owner.getString("userId"));
        bookmark.put("productId", productId);
        bookmark.put("status", "0");
        // Each later index is one second older, so PRODUCTS[0] is the newest bookmark.
        bookmark.put("createTime", System.currentTimeMillis() - id * 1000L);
        TestShop.server().list("bookmarks").add(bookmark);
    }

    @Test
    public void showsAMembersWishListByCategoryPagedAndAddsOneToMine() {
        JSONObject master = user("13800000981");
        JSONObject dad = user("13800000982");
        group(master, dad, "爸爸");
        for (int i = 0; i < PRODUCTS.length; i++) {
            // Twelve bookmarks, all owned by the member.
            bookmark(dad, PRODUCTS[i], i);
        }
        TestShop.login(RuntimeEnvironment.getApplication(), master.getString("mobile"));
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        RecyclerView members = family.findViewById(R.id.family_mrlv);
        TestShop.waitFor(() -> Screens.row(members, dad.getString("nickname")) != null);
        Screens.row(members, dad.getString("nickname")).findViewById(R.id.look_text).performClick();
        Intent next = shadowOf(family).getNextStartedActivity();
        assertEquals(FamilyWishActivity.class.getName(), next.getComponent().getClassName());

        FamilyWishActivity activity = Robolectric.buildActivity(FamilyWishActivity.class, next).setup().get();
        // The title joins the member's tag with the wish-list title.
        assertEquals("爸爸的心愿单", text(activity.getWindow().getDecorView(), R.id.title_name));
        RecyclerView list = activity.findViewById(R.id.l_recycler_view);
        // Rows of products: the list's rows less its refresh header and load-more footer.
        IntSupplier shown = () -> list.getAdapter().getItemCount() - 2;
        // The first load shows 10 of the 12 products.
        TestShop.waitFor(() -> shown.getAsInt() == 10);
        // Scrolling far down reaches the load-more footer, and the next load brings the last 2.
        list.scrollBy(0, 100000);
        TestShop.waitFor(() -> shown.getAsInt() == 12);

        RecyclerView chips = activity.findViewById(R.id.type_rv);
        TestShop.waitFor(() -> chips.getChildCount() > 1);
        // The category chips start with an "all" chip, followed by the categories, here
        // living-room furniture.
        assertEquals("全部", text(chips.getChildAt(0), R.id.type_text));
        assertEquals("客厅家具", text(chips.getChildAt(1), R.id.type_text));
        chips.getChildAt(1).performClick();
        // Only the four living-room items remain.
        TestShop.waitFor(() -> shown.getAsInt() == 4);
        list.scrollBy(0, -100000);
        // Scrolls back to the top. Child 0 is the refresh header, so the first product is child 1,
        // and the wait holds until it is a product row.
        TestShop.waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.name_text) != null);

        View first = list.getChildAt(1);
        first.findViewById(R.id.add_wish_img).performClick();
        Screens.waitForToast("加入心愿单成功");
        JSONObject mine = null;
        // The master had no bookmarks before, so the last one found for them is the one just
        // added. If none is found, mine stays null and the assertion throws.
        for (Object item : TestShop.server().list("bookmarks")) {
            JSONObject bookmark = (JSONObject) item;
            if (bookmark.getString("userId").equals(master.getString("userId"))) {
                mine = bookmark;
            }
        }
        assertEquals(text(first, R.id.name_text),
                TestShop.server().find("products", "productId", mine.getString("productId")).getString("productName"));
    }
}
