package com.online.decoration.ui.collect;

import static com.online.decoration.WishShop.bookmark;
import static com.online.decoration.WishShop.row;
import static com.online.decoration.WishShop.rows;
import static com.online.decoration.WishShop.stored;
import static com.online.decoration.WishShop.texts;
import static com.online.decoration.WishShop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        TestShop.waitFor(() -> rows(list) == 2 && row(list, "实木双人床") != null);
        assertTrue(texts(list).contains("北欧布艺三人沙发"));

        row(list, "北欧布艺三人沙发").findViewById(R.id.add_wish_text).performClick();
        TestShop.waitFor(() -> "移入心愿单成功".equals(toast()));
        assertEquals(1, rows(list));
        assertEquals("0", stored(sofa.getString("bookmarkId")).getString("status"));

        row(list, "实木双人床").findViewById(R.id.del_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        TestShop.waitFor(() -> "删除成功".equals(toast()));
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
        TestShop.waitFor(() -> "已经在心愿单中".equals(toast()));
        assertEquals(1, rows(list));
        assertEquals("0", stored(removed.getString("bookmarkId")).getString("status"));
    }
}
