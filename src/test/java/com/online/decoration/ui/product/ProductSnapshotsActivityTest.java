/*
 * Robolectric tests for the order snapshot screen, which is opened with an order id in the "ID"
 * extra and loads that order's product from the test server. One test logs a user in, puts an
 * order of theirs straight into the server's "orders" list, then waits for the loaded name before
 * checking the fields, the detail rows and the parameter popup. The other test opens an id the
 * server does not hold and waits for the server's message as a toast. Each test logs in with its
 * own phone number, so their data do not overlap.
 */
package com.online.decoration.ui.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductSnapshotsActivityTest {

    @BeforeClass
    public static void startServer() {
        // Reaching the server before any screen is built means it is there to answer the first
        // request a screen sends.
        TestShop.server();
    }

    private static ProductSnapshotsActivity open(String orderId) {
        // setup() runs create, start and resume, so the request has gone out on return; the answer
        // comes later, which is why each test waits before reading views.
        return Robolectric.buildActivity(ProductSnapshotsActivity.class, new Intent().putExtra("ID", orderId)).setup().get();
    }

    @Test
    public void showsTheProductAsItWasOrdered() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800000404");
        // An order of the user's (the orders' screens make them; here it is put in place).
        JSONObject order = new JSONObject();
        order.put("orderId", "s404");
        // The order carries the logged-in user's id, making it that user's own order.
        order.put("userId", user.getString("userId"));
        order.put("productId", "30101");
        order.put("productName", "大理石餐桌");
        order.put("sizeName", "1.6m 六人");
        TestShop.server().list("orders").add(order);

        ProductSnapshotsActivity activity = open("s404");
        // The name text stays empty until the server's answer is bound, so the asserts below only
        // run on loaded data.
        TestShop.waitFor(() -> !CatalogViews.text(activity.getWindow().getDecorView(), R.id.product_name_text).isEmpty());
        assertEquals("大理石餐桌", CatalogViews.text(activity.getWindow().getDecorView(), R.id.product_name_text));
        assertEquals("1.6m 六人", CatalogViews.text(activity.getWindow().getDecorView(), R.id.size_edit));
        // Each label is followed by two spaces, so the insurance and parameter texts are joined
        // labels rather than single values.
        assertEquals("七天无理由退货  正品保障  ", CatalogViews.text(activity.getWindow().getDecorView(), R.id.insurance_text));
        assertEquals("材质  风格  产地  ", CatalogViews.text(activity.getWindow().getDecorView(), R.id.parameters_text));
        RecyclerView details = activity.findViewById(R.id.detail_mrl);
        assertEquals(2, details.getAdapter().getItemCount());

        // The parameters open with their values.
        Screens.click(activity.findViewById(R.id.parameters_ll));
        // The popup lists the values in the order of the labels above: 材质 gives 大理石, 风格 gives 轻奢
        // and 产地 gives 江苏常州.
        assertEquals(Arrays.asList("大理石", "轻奢", "江苏常州"),
                CatalogViews.texts(CatalogViews.popup().getContentView(), R.id.recycler_view, R.id.context_text));
    }

    @Test
    public void anUnknownOrderIsRefusedWithTheServersMessage() {
        TestShop.login(RuntimeEnvironment.getApplication(), "13800000405");
        open("nosuchorder");
        // No assert follows; the test rests on this wait seeing the server's error text as the
        // latest toast.
        TestShop.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
