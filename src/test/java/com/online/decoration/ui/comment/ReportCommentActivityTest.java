/*
 * Opens the report screen for comment 6 and checks two things: a report needs at least one type,
 * and a sent report carries the chosen types and remark. rows and CatalogViews.texts read the type
 * list from the window's decor view. reports filters the server's "reports" list by comment id and
 * keeps its order. Sending finishes the screen and shows a custom toast whose text sits in
 * tv_message.
 */
package com.online.decoration.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.product.CatalogViews;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportCommentActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    private static List<View> rows(ReportCommentActivity activity) {
        return CatalogViews.rows(activity.getWindow().getDecorView(), R.id.recycler_view);
    }

    /**
     * Items with no commentId are skipped, because commentId.equals(null) is false.
     */
    private static List<JSONObject> reports(String commentId) {
        List<JSONObject> reports = new ArrayList<>();
        for (Object item : TestShop.server().list("reports")) {
            if (commentId.equals(((JSONObject) item).getString("commentId"))) {
                reports.add((JSONObject) item);
            }
        }
        return reports;
    }

    @Test
    public void reportsACommentWithTheChosenTypesAndRefusesNone() throws Exception {
        ReportCommentActivity activity = Robolectric.buildActivity(ReportCommentActivity.class,
                new Intent().putExtra("ID", "6")).setup().get();
        // The list must show all five report types before any row is touched.
        TestShop.waitFor(() -> rows(activity).size() == 5);
        assertEquals(Arrays.asList("垃圾广告", "虚假评价", "人身攻击", "色情低俗", "其他"),
                CatalogViews.texts(activity.getWindow().getDecorView(), R.id.recycler_view, R.id.report_text));

        // Without a type nothing is sent.
        Screens.click(activity.findViewById(R.id.title_right_ll));
        assertEquals("请至少选择一条举报类型", ShadowToast.getTextOfLatestToast());
        // The server holds no report for comment 6 after the refused submit.
        assertTrue(reports("6").isEmpty());

        rows(activity).get(1).findViewById(R.id.select_cb).performClick();
        // Rows 1 and 4 are the second and fifth types, "虚假评价" and "其他".
        rows(activity).get(4).findViewById(R.id.select_cb).performClick();
        ((EditText) activity.findViewById(R.id.input_edit)).setText("评价与实物不符");
        // The counter shows the remark's length over 100. The remark has 7 characters, so it reads
        // "7/100".
        assertEquals("7/100", ((TextView) activity.findViewById(R.id.num_text)).getText().toString());
        Screens.click(activity.findViewById(R.id.title_right_ll));
        TestShop.waitFor(activity::isFinishing);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("举报成功", ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString());
        List<JSONObject> sent = reports("6");
        assertEquals(1, sent.size());
        // The chosen types are joined with a comma, in list order.
        assertEquals("虚假评价,其他", sent.get(0).getString("type"));
        assertEquals("评价与实物不符", sent.get(0).getString("remark"));
    }
}
