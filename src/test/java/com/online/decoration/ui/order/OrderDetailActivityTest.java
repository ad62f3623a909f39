/*
 * Checks the order detail screen for an unpaid order and for a paid order as it moves through
 * delivery. controller builds the screen from the "ID" extra and waits until the order number is
 * shown, so every assertion runs on a screen that has loaded. open returns only the activity;
 * OrderAllActivityTest uses it to look at a cancelled order. Expected amounts follow from the
 * placed product: 3999.00 - 1200.00 + 50.00 freight = 2849.00.
 */
package com.online.decoration.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.Screens;
import com.online.decoration.ui.product.ProductSnapshotsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.OrderApi;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends Orders {

    static ActivityController<OrderDetailActivity> controller(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ID", orderId);
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        TextView id = controller.get().findViewById(R.id.order_id_text);
        // The order arrives asynchronously, and the displayed id matching the requested one marks
        // the load as done.
        TestShop.waitFor(() -> orderId.equals(id.getText().toString()));
        return controller;
    }

    /** The detail as a row of the list opens it, once the order has arrived. */
    static OrderDetailActivity open(String orderId) {
        return controller(orderId).get();
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shown(OrderDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheUnpaidOrderCopiesItsNumberAndOpensItsSnapshot() {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000021");
        String orderId = Orders.place(RuntimeEnvironment.getApplication(), "10101", "d1010101", 1, addressId);
        OrderDetailActivity activity = open(orderId);
        assertEquals("等待买家付款", text(activity, R.id.order_status_text));
        // The regex accepts either of two countdown forms, because the time left may already have
        // dropped below the full figure when it is read.
        assertTrue(text(activity, R.id.wait_time_text).matches("剩余(29分钟\\d+秒|30分钟)自动关闭"));
        assertEquals("张三", text(activity, R.id.name_text));
        assertEquals("吉林省 长春市 朝阳区 人民大街1号", text(activity, R.id.address_text));
        assertEquals("北欧布艺三人沙发", text(activity, R.id.product_name_text));
        assertEquals("三人位 2.1m", text(activity, R.id.size_name_text));
        assertEquals("x1", text(activity, R.id.num_text));
        assertEquals("¥3999.00", text(activity, R.id.total_price_text));
        assertEquals("-¥1200.00", text(activity, R.id.shop_discount_text));
        assertEquals("¥50.00", text(activity, R.id.freight_text));
        assertEquals("需付款", text(activity, R.id.should_pay_name_text));
        // Amount due: 3999.00 total, less the 1200.00 shop discount, plus 50.00 freight, gives
        // 2849.00.
        assertEquals("¥2849.00", text(activity, R.id.should_pay_text));
        // An unpaid order has no coin discount, no transport list and no pay time. It offers pay
        // and cancel but no reminder.
        assertEquals(View.GONE, shown(activity, R.id.coin_discounts_ll));
        assertEquals(View.GONE, shown(activity, R.id.recycler_view));
        assertEquals(View.GONE, shown(activity, R.id.pay_time_ll));
        assertEquals(View.VISIBLE, shown(activity, R.id.go_pay_text));
        assertEquals(View.VISIBLE, shown(activity, R.id.cancel_order_text));
        assertEquals(View.GONE, shown(activity, R.id.remind_text));

        activity.findViewById(R.id.order_id_copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the plain order id on the system clipboard.
        assertEquals(orderId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.snap_shoot_ll).performClick();
        Intent snapshot = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductSnapshotsActivity.class.getName(), snapshot.getComponent().getClassName());
        assertEquals(orderId, snapshot.getStringExtra("ID"));
        // The snapshot call made straight to the server returns the same size name that the detail
        // shows.
        assertEquals("三人位 2.1m", Orders.call(activity, "getProductSnapshots", "orderId=" + orderId)
                .getJSONObject("data").getString("sizeName"));
    }

    @Test
    public void aPaidOrderFollowsItsDeliveryToTheEnd() throws Exception {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000022");
        String orderId = Orders.place(RuntimeEnvironment.getApplication(), "30201", "d3020101", 1, addressId);
        // The order is marked paid before the screen opens, so the first load already shows the
        // waiting-for-shipment state.
        OrderApi.paid(TestShop.server(), orderId, 0);
        ActivityController<OrderDetailActivity> controller = controller(orderId);
        OrderDetailActivity activity = controller.get();
        assertEquals("等待卖家发货", text(activity, R.id.order_status_text));
        assertEquals("微信支付", text(activity, R.id.pay_way_text));
        assertEquals(View.VISIBLE, shown(activity, R.id.pay_time_ll));
        RecyclerView transports = activity.findViewById(R.id.recycler_view);
        // A paid order starts with one transport entry.
        assertEquals(1, transports.getAdapter().getItemCount());
        assertEquals(View.GONE, shown(activity, R.id.go_pay_text));

        activity.findViewById(R.id.remind_text).performClick();
        TestShop.waitFor(() -> "已提醒卖家发货".equals(ShadowToast.getTextOfLatestToast()));
        // The screen reloads on resume, which picks up the new status and the second transport
        // entry the reminder produced.
        controller.pause().resume();
        TestShop.waitFor(() -> text(activity, R.id.order_status_text).equals("等待确认收货"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        activity.findViewById(R.id.confirm_order_text).performClick();
        Screens.dialogButton("确定");
        // Both the status text and the success dialog come from the same reply, so the wait covers
        // both.
        TestShop.waitFor(() -> text(activity, R.id.order_status_text).equals("交易成功") && Screens.dialogShows("确认收货成功"));
        // Once the deal is done, the screen offers the comment button.
        assertEquals(View.VISIBLE, shown(activity, R.id.comment_text));
    }
}
