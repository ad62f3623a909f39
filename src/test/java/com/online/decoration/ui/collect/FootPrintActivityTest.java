/*
 * Checks the footprint screen's list of removed bookmarks against the test server: recovering a
 * row into the wish list, and deleting one for good. Bookmarks are created through
 * WishShop.bookmark with a status flag. The list is expected to show the two with status "1" and
 * not the one with "0". Each action is confirmed by a toast, after which the row count and the
 * server's stored record are checked.
 */
package com.online.decoration.ui.collect;

import static com.online.decoration.WishShop.bookmark;
import static com.online.decoration.WishShop.rows;
import static com.online.decoration.WishShop.stored;
import static com.online.decoration.ui.my.Screens.row;
import static com.online.decoration.ui.my.Screens.waitForToast;
import static com.online.decoration.ui.my.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;


import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FootPrintActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /**
     * Set by open, so open must run before any helper reads the list.
     */
    private RecyclerView list;

    private FootPrintActivity open() {
        FootPrintActivity activity = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        list = activity.findViewById(R.id.l_recycler_view);
        return activity;
    }

    @Test
    public void recoversOneAndDeletesOneForGood() {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800000811");
        JSONObject sofa = bookmark(user, "10101", "1");
        JSONObject bed = bookmark(user, "20101", "1");
        bookmark(user, "30101", "0");
        open();
        // Two of the three bookmarks have status "1". The wait also requires the bed's row, so
        // both rows are present before anything is clicked.
        TestShop.waitFor(() -> rows(list) == 2 && row(list, "实木双人床") != null);
        assertNotNull(withText(list, "北欧布艺三人沙发"));

        row(list, "北欧布艺三人沙发").findViewById(R.id.add_wish_text).performClick();
        waitForToast("移入心愿单成功");
        assertEquals(1, rows(list));
        // Recovering sets the stored status to "0" and removes the row from the list.
        assertEquals("0", stored(sofa.getString("bookmarkId")).getString("status"));

        row(list, "实木双人床").findViewById(R.id.del_text).performClick();
        // The delete is confirmed through the dialog's negative_btn. Afterwards the record is gone
        // from the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        waitForToast("删除成功");
        assertEquals(0, rows(list));
        assertNull(stored(bed.getString("bookmarkId")));
    }

    @Test
    public void aBookmarkListedAgainMeanwhileIsNotRecovered() {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800000812");
        JSONObject removed = bookmark(user, "10101", "1");
        open();
        TestShop.waitFor(() -> row(list, "北欧布艺三人沙发") != null);
        // added again from the product's page while the recycle bin is open
        removed.put("status", "0");

        row(list, "北欧布艺三人沙发").findViewById(R.id.add_wish_text).performClick();
        // The bookmark already has status "0", so the toast reports it is already in the wish
        // list. The row stays and the status is left unchanged.
        waitForToast("已经在心愿单中");
        assertEquals(1, rows(list));
        assertEquals("0", stored(removed.getString("bookmarkId")).getString("status"));
    }
}
