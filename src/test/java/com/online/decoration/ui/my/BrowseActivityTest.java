/*
 * Drives the browse-history screen under Robolectric against the in-process test shop server. Each
 * test puts footprint records straight into the server's footprints list, opens the screen, and
 * waits on its RecyclerView until the expected rows appear. Only then does it check texts, clicks
 * and started intents. The first test covers order, paging, the product and shop names and both
 * click targets. The second checks that a row's sales countdown keeps running when the row is
 * bound again.
 */
package com.online.decoration.ui.my;

import static com.online.decoration.WishShop.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.ui.shop.ShopActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

    @BeforeClass
    public static void startServer() {
        // Calling server() here brings the test server up before any test writes records to it.
        TestShop.server();
    }

    /**
     * Adds one footprint for this user and product at the given time in milliseconds; this is the
     * record the screen lists.
     */
    private static void visit(JSONObject user, String productId, long time) {
        // The true argument makes the fastjson object keep its keys in the order they are put.
        JSONObject footprint = new JSONObject(true);
        footprint.put("userId", user.getString("userId"));
        footprint.put("productId", productId);
        footprint.put("time", time);
        TestShop.server().list("footprints").add(footprint);
    }

    @Test
    public void showsTheOpenedProductsWithTheirShopsPageByPage() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800000821");
        long now = System.currentTimeMillis();
        String[] products = {"10101", "10102", "10201", "10202", "10301", "10302", "20101", "20102", "20201",
                "20202"};
        // Product i was seen i+1 minutes ago, so 10101 is one minute old and 20202 is ten minutes
        // old.
        for (int i = 0; i < products.length; i++) {
            visit(user, products[i], now - 60000L * (i + 1));
        }
        // A footprint of another user, newer than all of these, which this user's list must not
        // show.
        visit(TestShop.server().users().create("13800000822"), "30101", now);
        // The test relies on opening 20301's detail screen to add a footprint for it, the newest
        // of all; waiting for the title makes sure that load has finished.
        ProductDetailActivity opened = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("ID", "20301")).setup().get();
        TestShop.waitFor(() -> ((TextView) opened.findViewById(R.id.title_text)).getText().length() > 0);

        BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.l_recycler_view);
        // The first page is expected to hold ten rows; this user's eleven footprints need a second
        // page.
        TestShop.waitFor(() -> rows(list) == 10);
        // the screen asks for page 1 twice when it opens; both answers are in before it pages on
        TestShop.settle();
        TestShop.waitFor(() -> rows(list) == 10);
        // Scrolling far past the end asks for the next page, which brings the one remaining row.
        list.scrollBy(0, 100000);
        TestShop.waitFor(() -> rows(list) == 11);

        list.scrollToPosition(0);
        // The test takes child 1 as the first product row and waits until it is laid out with its
        // name view.
        TestShop.waitFor(() -> list.getChildAt(1).findViewById(R.id.name_text) != null);
        View first = list.getChildAt(1);
        JSONObject product = TestShop.server().find("products", "productId", "20301");
        assertEquals(product.getString("productName"), ((TextView) first.findViewById(R.id.name_text)).getText().toString());
        String shop = TestShop.server().find("businesses", "businessId", product.getString("businessId")).getString("businessName");
        assertEquals(shop, ((TextView) first.findViewById(R.id.shop_text)).getText().toString());

        // getNextStartedActivity hands out started intents in order, so the shop click's intent is
        // read only after the product click's intent is taken.
        first.findViewById(R.id.item_content_ll).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20301", detail.getStringExtra("ID"));
        first.findViewById(R.id.shop_text).performClick();
        Intent shopIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shopIntent.getComponent().getClassName());
        assertEquals(product.getString("businessId"), shopIntent.getStringExtra("SHOP_ID"));
    }

    @Test
    public void aSalesCountdownGoesOnWhereItIsWhenItsRowIsBoundAgain() {
        visit(TestShop.login(RuntimeEnvironment.getApplication(), "13800000823"), "10101",
                System.currentTimeMillis());
        BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.l_recycler_view);
        TestShop.waitFor(() -> rows(list) == 1 && list.getChildAt(1) != null);
        TextView countdown = list.getChildAt(1).findViewById(R.id.distance_time_text);
        // A footprint made just now shows a countdown whose text starts with 09:5 after the
        // prefix.
        assertTrue(countdown.getText().toString().startsWith("距结束09:5"));

        // Moves the main looper's clock an hour ahead, running the ticks the countdown posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // Rebinding every row must not restart the countdown, so its hour field must drop from 09
        // to 08.
        list.getAdapter().notifyDataSetChanged();
        TestShop.waitFor(() -> list.getChildAt(1) != null);
        // Runs what the rebind posted, so the text read below is the new binding's.
        shadowOf(Looper.getMainLooper()).idle();
        String rebound = ((TextView) list.getChildAt(1).findViewById(R.id.distance_time_text)).getText().toString();
        assertTrue(rebound, rebound.startsWith("距结束08:5"));
    }
}
