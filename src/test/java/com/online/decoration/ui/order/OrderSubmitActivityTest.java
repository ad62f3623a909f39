/*
 * Checks the order submission screen: the first calculation and a recalculation when the quantity
 * changes, refusal without an address, an Alipay answer that leaves the order unpaid, and paying
 * with coins. Each test creates a buyer through Orders.buyer and opens the screen with an
 * OrderCalculateParameterBean in the "BEAN" extra. It then compares the amounts shown with the
 * order the server stored, whose money fields are in hundredths (5648.00 is "564800"). The coin
 * tests add coins, and optionally a pay password, to the user record. They then hand
 * PayCheckActivity's result back to the screen by hand with receiveResult.
 */
package com.online.decoration.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.Screens;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.bean.order.OrderCalculateParameterBean;
import com.online.decoration.ui.my.AddressActivity;
import com.online.decoration.ui.my.setting.PayCheckActivity;
import com.online.decoration.ui.my.setting.PaySettingActivity;
import com.syroro.base.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderSubmitActivityTest extends Orders {

    /** The screen as the product's buy now opens it: the "BEAN" extra ProductDetailActivity fills. */
    static OrderSubmitActivity open(String productId, String sizeDetailId, int num, String addressId) {
        // The bean carries the product, size, quantity and address that the screen sends when it
        // asks for a calculation.
        OrderCalculateParameterBean bean = new OrderCalculateParameterBean();
        bean.setProductId(productId);
        bean.setSizeDetailId(sizeDetailId);
        bean.setBoughtNum(num);
        bean.setAddressId(addressId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class).putExtra("BEAN", bean);
        OrderSubmitActivity activity = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.product_name_text);
        // The product name is filled only when the calculation reply arrives, so a non-empty name
        // marks the screen as loaded.
        TestShop.waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    private static String text(OrderSubmitActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void submitsTheOrderRecalculatedForTheQuantity() {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000001");
        OrderSubmitActivity activity = open("10101", "d1010101", 1, addressId);
        assertEquals("张三", text(activity, R.id.name_text));
        // Here the address shows province, city and district joined by two spaces, with no street.
        assertEquals("吉林省  长春市  朝阳区", text(activity, R.id.address_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_text).getVisibility());
        assertEquals("北欧布艺三人沙发", text(activity, R.id.product_name_text));
        assertEquals("三人位 2.1m", text(activity, R.id.note_text));
        assertEquals("¥50.00", text(activity, R.id.freight_text));
        assertEquals("-¥1200.00", text(activity, R.id.reduced_price_text));
        // Total due: 3999.00 - 1200.00 discount + 50.00 freight = 2849.00.
        assertEquals("¥2849.00", text(activity, R.id.total_num_text));

        // The plus of the quantity asks calculateMoney again.
        ((ViewGroup) activity.findViewById(R.id.number_button)).getChildAt(2).performClick();
        // With two units, the price is 7998.00, the discount doubles to 2400.00 and freight stays
        // 50.00, so the total due is 5648.00.
        TestShop.waitFor(() -> text(activity, R.id.total_num_text).equals("¥5648.00"));
        assertEquals("2", text(activity, R.id.num_text));
        assertEquals("¥7998.00", text(activity, R.id.price_text));

        activity.findViewById(R.id.go_add_text).performClick();
        TestShop.waitFor(() -> Screens.popup() != null);
        assertEquals("去支付 ¥5648.00", ((TextView) Screens.popup().findViewById(R.id.confirm_text)).getText().toString());
        JSONObject order = null;
        // Buyer address ids are "a" followed by the phone number, so substring(1) recovers the
        // phone. The loop keeps the last order that matches it.
        for (Object item : TestShop.server().list("orders")) {
            if (addressId.substring(1).equals(((JSONObject) item).getString("mobile"))) {
                order = (JSONObject) item;
            }
        }
        assertNotNull(order);
        assertEquals("0", order.getString("orderStatus"));
        assertEquals(2, order.getIntValue("num"));
        // shouldPay is stored in hundredths: 5648.00 becomes "564800".
        assertEquals("564800", order.getString("shouldPay"));
    }

    @Test
    public void withoutAnAddressTheOrderIsRefusedUntilOneIsChosen() {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000002");
        // The order count is taken before opening, so the check below proves the refused submit
        // created nothing.
        int orders = TestShop.server().list("orders").size();
        // An empty address id makes the screen open without an address and say so in a toast.
        OrderSubmitActivity activity = open("10201", "d1020101", 1, "");
        assertEquals("您当前没有收获地址，请先添加", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_address_text).getVisibility());
        activity.findViewById(R.id.go_add_text).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, TestShop.server().list("orders").size());

        // Choosing one opens the address list in select mode; its answer recalculates.
        activity.findViewById(R.id.address_all_ll).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), chooser.getComponent().getClassName());
        // The address list is opened for a result with ADDRESS_FLAG 5, the select mode.
        assertEquals(5, chooser.getIntExtra("ADDRESS_FLAG", 0));
        AddressBean chosen = new AddressBean();
        chosen.setAddressId(addressId);
        // The answer carries a bean holding only the address id; the screen recalculates and fills
        // the name and address from the reply.
        shadowOf(activity).receiveResult(chooser, 200, new Intent().putExtra("BEAN", chosen));
        TestShop.waitFor(() -> text(activity, R.id.name_text).equals("张三"));
        assertEquals(View.GONE, activity.findViewById(R.id.select_address_text).getVisibility());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), "13600000003");
        OrderSubmitActivity activity = open("50102", "d5010201", 1, addressId);
        activity.findViewById(R.id.go_add_text).performClick();
        TestShop.waitFor(() -> Screens.popup() != null);
        // getPayMethods offered both; Alipay comes chosen.
        assertTrue(((android.widget.CheckBox) Screens.popup().findViewById(R.id.ali_cb)).isChecked());
        assertNotNull(Screens.popup().findViewById(R.id.wechat_ll));
        Screens.popup().findViewById(R.id.confirm_text).performClick();
        // The Alipay answer here is a cancel, so the screen finishes with a toast and the new
        // order stays at status "0".
        TestShop.waitFor(activity::isFinishing);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // The order just placed is the last one in the server's list.
        JSONObject order = (JSONObject) TestShop.server().list("orders").get(TestShop.server().list("orders").size() - 1);
        assertEquals("50102", order.getString("productId"));
        assertEquals("0", order.getString("orderStatus"));
    }

    /** A buyer with 100 coins, each worth one yuan, and the pay password 123456 when given. */
    private static JSONObject coinOwner(String phone, String payPassword) {
        Orders.buyer(RuntimeEnvironment.getApplication(), phone);
        JSONObject user = TestShop.server().users().byMobile(phone);
        // Coins are stored on the record as a string.
        user.put("coins", "100");
        if (payPassword != null) {
            user.put("payPassword", payPassword);
            user.put("payFlag", "1");
        }
        return user;
    }

    @Test
    public void coinsPayOnlyWithTheRightPayPassword() throws Exception {
        JSONObject user = coinOwner("13600000004", "123456");
        OrderSubmitActivity activity = open("60202", "d6020201", 1, "a13600000004");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coin_ll).getVisibility());
        assertEquals("100", text(activity, R.id.coin_number_text));
        // 100 coins are available, but only 99.00 is usable, because that is the whole order
        // total.
        assertEquals("99.00", text(activity, R.id.coin_amount_text));
        activity.findViewById(R.id.coin_flag_cb).performClick();
        // Using coins brings the amount due from 99.00 down to 0.00.
        TestShop.waitFor(() -> text(activity, R.id.total_num_text).equals("¥0.00"));

        activity.findViewById(R.id.go_add_text).performClick();
        // The submit asks for the pay password through PayCheckActivity, started for a result.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayCheckActivity.class.getName(), asked.getComponent().getClassName());
        PayCheckActivity check = Robolectric.buildActivity(PayCheckActivity.class, asked).setup().get();
        Thread.sleep(400);
        Screens.typeCode(check.findViewById(R.id.code_vcv), "654321");
        TestShop.waitFor(() -> "支付密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the coins untouched.
        assertEquals("100", user.getString("coins"));

        Screens.typeCode(check.findViewById(R.id.code_vcv), "123456");
        TestShop.waitFor(check::isFinishing);
        assertEquals(500, shadowOf(check).getResultCode());
        // The check screen's 500 result and its intent are handed to the submit screen by hand,
        // which lets the payment go ahead.
        shadowOf(activity).receiveResult(asked, 500, shadowOf(check).getResultIntent());
        TestShop.waitFor(() -> Screens.popup() != null);
        JSONObject order = (JSONObject) TestShop.server().list("orders").get(TestShop.server().list("orders").size() - 1);
        // The order is saved at status "2" with a 9900 coin discount (99.00 in hundredths), and
        // 100 - 99 leaves 1 coin.
        assertEquals("2", order.getString("orderStatus"));
        assertEquals("9900", order.getString("coinDiscount"));
        assertEquals("1", user.getString("coins"));
    }

    @Test
    public void coinsWithoutAPayPasswordLeadToSettingOne() throws Exception {
        coinOwner("13600000005", null);
        OrderSubmitActivity activity = open("60202", "d6020201", 1, "a13600000005");
        activity.findViewById(R.id.coin_flag_cb).performClick();
        TestShop.waitFor(() -> text(activity, R.id.total_num_text).equals("¥0.00"));
        activity.findViewById(R.id.go_add_text).performClick();
        // Without a pay password, submitting with coins shows a dialog instead of opening the
        // check screen.
        assertTrue(Screens.dialogShows("您还没有设置交易密码"));
        Screens.dialogButton("去设置");
        Intent setting = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaySettingActivity.class.getName(), setting.getComponent().getClassName());
        // Before opening the setting screen, the submit screen stores 1 under SUB_PAY in shared
        // preferences.
        assertEquals(1, SharedPreferencesUtils.getInt(activity, "SUB_PAY", 0));
    }
}
