/*
 * Exercises the order list: tab filtering and paging, cancelling with a reason and then deleting,
 * a cancelled WeChat payment answer, and the remind, ship, confirm-receipt and comment path. It
 * extends Orders, whose buyer, place and order helpers create a buyer with an address, place
 * orders on the server and read them back by id. The static helpers open the list on a given tab,
 * collect the visible order rows and tap their buttons. The server's orderStatus values are
 * compared as strings ("0", "3", "4", "7") after each step.
 */
package com.online.decoration.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.Screens;
import com.online.decoration.ui.comment.CommentAddActivity;
import com.online.decoration.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.OrderApi;

@RunWith(RobolectricTestRunner.class)
public class OrderAllActivityTest extends Orders {

    /** The list as the "my" tab opens it, with its tabs in place. */
    static ActivityController<OrderAllActivity> open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAllActivity.class).putExtra("TYPE", type);
        ActivityController<OrderAllActivity> controller = Robolectric.buildActivity(OrderAllActivity.class, intent).setup();
        RecyclerView tabs = controller.get().findViewById(R.id.title_rv);
        // The tabs are filled in after the screen opens, so callers get a list whose tab strip
        // already holds its five children.
        TestShop.waitFor(() -> tabs.getChildCount() == 5);
        return controller;
    }

    /** The order rows the list shows now. */
    static List<View> rows(OrderAllActivity activity) {
        RecyclerView list = activity.findViewById(R.id.l_recycler_view);
        // Idling the main looper first lets pending adapter updates bind before the children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding a pay button count as order rows; other children of the list
            // are skipped.
            if (list.getChildAt(i).findViewById(R.id.go_pay_text) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static View onlyRow(OrderAllActivity activity) {
        // The rows are read again after the wait because a rebind can replace the view objects.
        TestShop.waitFor(() -> rows(activity).size() == 1);
        return rows(activity).get(0);
    }

    private static int count(OrderAllActivity activity) {
        // The adapter counts every loaded item, including ones not laid out on screen, unlike
        // rows.
        return ((RecyclerView) activity.findViewById(R.id.l_recycler_view)).getAdapter().getItemCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a row's button as a user would: not within 500 ms of the last tap. */
    static void tap(View row, int id) throws InterruptedException {
        Screens.click(row.findViewById(id));
    }

    @Test
    public void theTabsFilterTheOrdersPageByPage() {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000011");
        // Eleven orders is one more than a page of ten, so the eleventh needs a second page.
        for (int i = 0; i < 11; i++) {
            Orders.place(RuntimeEnvironment.getApplication(), "50102", "d5010201", 1, addressId);
        }
        // The "my" tab's red dot for unpaid orders reads this count.
        assertEquals(11, TestShop.server().users().byMobile("13600000011").getIntValue("unPaidCount"));
        OrderAllActivity activity = open(OrderAllActivity.PAYMENT).get();
        RecyclerView tabs = activity.findViewById(R.id.title_rv);
        // Child 1 is the unpaid tab; its visible line marks it as the tab selected by the PAYMENT
        // type.
        TextView unpaid = tabs.getChildAt(1).findViewById(R.id.type_text);
        assertEquals("待付款", unpaid.getText().toString());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.line_view).getVisibility());
        TestShop.waitFor(() -> rows(activity).size() > 0);
        View row = rows(activity).get(0);
        assertTrue(text(row, R.id.real_name_text).startsWith("需付款"));
        // 69.00 is the amount due for one unit of this product and size.
        assertEquals("69.00", text(row, R.id.real_money_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.go_pay_text).getVisibility());

        // Ten a page: scrolling to the end asks for the eleventh.
        TestShop.waitFor(() -> count(activity) > 10);
        // The open and the tabs' reply each ask for page 1: let both answers in before scrolling,
        // or a late one would land on the next page.
        TestShop.settle();
        // After settle, the count holds only the first page. Scrolling past the end loads page 2,
        // which for 11 orders adds exactly one item.
        int firstPage = count(activity);
        ((RecyclerView) activity.findViewById(R.id.l_recycler_view)).scrollBy(0, 100000);
        TestShop.waitFor(() -> count(activity) == firstPage + 1);

        // 待发货 has none of them.
        tabs.getChildAt(2).performClick();
        // Switching tabs reloads the list; with no orders in that state the empty view shows its
        // message.
        TestShop.waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("您还没有相关订单哦", text(activity.findViewById(R.id.empty_view), R.id.noting_text));
    }

    @Test
    public void aCancelWithAReasonShowsInListAndDetailThenTheOrderIsDeleted() throws Exception {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000012");
        String orderId = Orders.place(RuntimeEnvironment.getApplication(), "60202", "d6020201", 1, addressId);
        OrderAllActivity activity = open(OrderAllActivity.ALL).get();
        tap(onlyRow(activity), R.id.cancel_order_text);
        // The cancel button opens a popup listing reasons, and idling binds its rows before child
        // 3 is read.
        RecyclerView reasons = (RecyclerView) Screens.popup().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("价格有点贵", text(reasons.getChildAt(3), R.id.cancel_reason_text));
        reasons.getChildAt(3).performClick();
        // The cancel goes through the server, so the toast and the row's button change are polled
        // for.
        TestShop.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        TestShop.waitFor(() -> onlyRow(activity).findViewById(R.id.del_order_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, onlyRow(activity).findViewById(R.id.go_pay_text).getVisibility());
        // After the cancel, the row hides pay and shows delete, and the server has the order at
        // status "7".
        assertEquals("7", Orders.order(orderId).getString("orderStatus"));

        OrderDetailActivity detail = OrderDetailActivityTest.open(orderId);
        assertEquals("交易关闭", text(detail.getWindow().getDecorView(), R.id.order_status_text));
        // The detail screen shows the chosen cancel reason in its refund status line.
        assertEquals("价格有点贵", text(detail.getWindow().getDecorView(), R.id.refund_status_text));

        tap(onlyRow(activity), R.id.del_order_text);
        Screens.dialogButton("确定");
        TestShop.waitFor(() -> "订单已删除".equals(ShadowToast.getTextOfLatestToast()));
        TestShop.waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Deleting removes the order from the server entirely, so the lookup gives null.
        assertEquals(null, Orders.order(orderId));
    }

    @Test
    public void weChatPayAnswersCancelledOnceAndTheOrderStaysUnpaid() throws Exception {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000013");
        String orderId = Orders.place(RuntimeEnvironment.getApplication(), "60202", "d6020201", 1, addressId);
        ActivityController<OrderAllActivity> controller = open(OrderAllActivity.PAYMENT);
        OrderAllActivity activity = controller.get();
        tap(onlyRow(activity), R.id.go_pay_text);
        TestShop.waitFor(() -> Screens.popup() != null);
        // The popup's confirm text carries the amount due, 99.00 for this product.
        assertEquals("去支付 ¥99.00", ((TextView) Screens.popup().findViewById(R.id.confirm_text)).getText().toString());
        Screens.popup().findViewById(R.id.wechat_cb).performClick();
        Screens.popup().findViewById(R.id.confirm_text).performClick();

        // WeChat answers the app's entry screen, which keeps the answer for the list.
        TestShop.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Pausing the list first, as leaving for WeChat would, makes the resume below the point
        // where the saved answer is read.
        controller.pause();
        // The entry screen finishes during create, having passed the answer on.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get().isFinishing());
        ShadowToast.reset();
        controller.resume();
        // The first resume reports the cancelled payment.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A second pause and resume shows no toast, so the answer is used only once.
        controller.pause().resume();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A cancelled payment leaves the order unpaid at status "0".
        assertEquals("0", Orders.order(orderId).getString("orderStatus"));
    }

    @Test
    public void remindShipsAndAConfirmedReceiptLeadsToTheComment() throws Exception {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000014");
        String orderId = Orders.place(RuntimeEnvironment.getApplication(), "30201", "d3020101", 1, addressId);
        // The order is marked paid on the server before the list opens, so its row shows the
        // paid-amount label.
        OrderApi.paid(TestShop.server(), orderId, 1);
        OrderAllActivity activity = open(OrderAllActivity.ALL).get();
        View row = onlyRow(activity);
        assertTrue(text(row, R.id.real_name_text).startsWith("实付款"));
        tap(row, R.id.contact_seller_text);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the seller's number from the order, and does not
        // place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Orders.order(orderId).getString("businessMobile"), dial.getDataString());

        tap(row, R.id.remind_text);
        TestShop.waitFor(() -> "已提醒卖家发货".equals(ShadowToast.getTextOfLatestToast()));
        // After the reminder, the order moves to status "3" and shows up under the next tab.
        assertEquals("3", Orders.order(orderId).getString("orderStatus"));
        // The shipped order is found under 待收货.
        ((RecyclerView) activity.findViewById(R.id.title_rv)).getChildAt(3).performClick();
        // The tab switch reloads the rows, so the wait needs both a single row and its confirm
        // button before tapping.
        TestShop.waitFor(() -> {
            List<View> rows = rows(activity);
            return rows.size() == 1 && rows.get(0).findViewById(R.id.confirm_order_text).getVisibility() == View.VISIBLE;
        });
        tap(rows(activity).get(0), R.id.confirm_order_text);
        assertTrue(Screens.dialogShows("确认收到货了吗？"));
        // Confirming receipt asks first and then shows a success dialog; the server sets status
        // "4".
        Screens.dialogButton("确定");
        TestShop.waitFor(() -> Screens.dialogShows("确认收货成功"));
        assertEquals("4", Orders.order(orderId).getString("orderStatus"));
        Screens.dialogButton("确定");
        // Closing the success dialog starts the comment screen with the order id, the product id
        // and FLAG 0.
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentAddActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(orderId, comment.getStringExtra("ID"));
        assertEquals("30201", comment.getStringExtra("PID"));
        assertEquals(0, comment.getIntExtra("FLAG", -1));
    }

    @Test
    public void theOrderScreenThatNothingOpensStillOpens() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Only checks that the screen builds and sizes its title bar with a positive height.
        assertTrue(activity.findViewById(R.id.tittle_ll).getLayoutParams().height > 0);
    }
}
