/*
 * Opens the group-buying screen against the test server and checks three things: its two banner
 * pages, the group products it lists, and that tapping one opens that product's detail screen. The
 * helpers come from SecKillActivityTest. A tall-screen qualifier keeps the whole first page laid
 * out, so row can find any listed product by name.
 */
package com.online.decoration.ui.group;

import static com.online.decoration.ui.sec.SecKillActivityTest.bannerPages;
import static com.online.decoration.ui.sec.SecKillActivityTest.row;
import static com.online.decoration.ui.sec.SecKillActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.product.ProductDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A tall screen: the whole first page of the list is laid out.
@Config(qualifiers = "w360dp-h2400dp")
public class GroupBuyingActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    @Test
    public void showsTheBannersAndTheGroupProductsAndOpensOne() {
        GroupBuyingActivity activity = Robolectric.buildActivity(GroupBuyingActivity.class).setup().get();
        assertEquals(2, bannerPages(activity));

        RecyclerView list = activity.findViewById(R.id.l_recycler_view);
        // The wait needs both the adapter count and the last product's row, so the checks below
        // run on a laid-out list.
        TestShop.waitFor(() -> list.getAdapter().getItemCount() == 4 + 2 && row(list, "恒温花洒套装") != null);
        View table = row(list, "大理石餐桌");
        assertEquals("已拼24件", text(table, R.id.already_text));
        assertEquals("去拼团", text(table, R.id.go_text));
        assertEquals("¥1,979.00起", text(table, R.id.price_text));
        // A product that is not in the group list has no row.
        assertNull(row(list, "北欧布艺三人沙发"));

        table.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the product id of the tapped row.
        assertEquals("30101", detail.getStringExtra("ID"));
    }
}
