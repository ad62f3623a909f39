package com.online.decoration;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syroro.base.utils.SharedPreferencesUtils;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Test support: the stand-in shop server in this JVM on a free port, the app's base address
 * pointed at it, waiting for the app's HTTP answers, and a logged-in user for screens behind login.
 */
public final class TestShop {

    private static ShopServer server;

    private TestShop() {
    }

    /** Starts the server once and points HttpUtil at it (before HttpUtil is first loaded). */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("decoration.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (xUtils answers arrive from its threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for a second, so that answers to a request the screen sent twice all land. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A user of this phone, logged in as LoginActivity leaves it: token and account kept. */
    public static JSONObject login(Context context, String phone) {
        ShopServer s = server();
        JSONObject user = s.users().byMobile(phone);
        if (user == null) {
            user = s.users().create(phone);
        }
        SharedPreferencesUtils.putString(context, "token", s.users().newToken(user));
        SharedPreferencesUtils.putString(context, "account", phone);
        return user;
    }
}
