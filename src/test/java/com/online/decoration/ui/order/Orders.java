package com.online.decoration.ui.order;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tu.loadingdialog.LoadingDailog;
import com.online.decoration.TestShop;
import com.syroro.base.utils.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support for the order screens, and the base of their tests: the stand-in server started, a
 * buyer with an address, orders placed, and the loading dialog closed after each test.
 */
public abstract class Orders {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    /** Logs in a buyer of this phone with one default address; answers the address id. */
    public static String buyer(Context context, String phone) {
        JSONObject user = TestShop.login(context, phone);
        String addressId = "a" + phone;
        if (TestShop.server().find("addresses", "addressId", addressId) == null) {
            JSONObject address = new JSONObject();
            address.put("addressId", addressId);
            address.put("userId", user.getString("userId"));
            address.put("name", "张三");
            address.put("mobile", phone);
            address.put("provinceCn", "吉林省");
            address.put("cityCn", "长春市");
            address.put("areaCn", "朝阳区");
            address.put("detailAddr", "人民大街1号");
            address.put("defaultFlag", 1);
            TestShop.server().list("addresses").add(address);
        }
        return addressId;
    }

    /** Places an order as the logged-in app user would (addOrder with the app's token). */
    public static String place(Context context, String productId, String sizeDetailId, int num, String addressId) {
        String query = "productId=" + productId + "&sizeDetailId=" + sizeDetailId + "&boughtNum=" + num
                + "&coinFlag=0&addressId=" + addressId;
        return call(context, "addOrder", query).getJSONObject("data").getString("orderId");
    }

    /** One request to the stand-in server with the app's token; the whole answer. */
    public static JSONObject call(Context context, String endpoint, String query) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(TestShop.server().baseUrl() + endpoint
                    + "?" + query).openConnection();
            http.setRequestProperty("Cookie", "token=" + SharedPreferencesUtils.getString(context, "token", ""));
            try (InputStream in = http.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject order(String orderId) {
        return TestShop.server().find("orders", "orderId", orderId);
    }

    /**
     * Waits for the loading dialog of the app's last request to close: HttpUtil keeps it in a
     * static field, and a dialog left over would be dismissed in the next test's environment.
     */
    @After
    public void settle() {
        TestShop.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof LoadingDailog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}
