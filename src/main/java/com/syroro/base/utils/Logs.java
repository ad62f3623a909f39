package com.syroro.base.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with one fixed tag, so call sites pass only the message.
 */
public class Logs {
    private static final String TAG = "Logs";

    public Logs() {
    }

    /**
     * A null message is logged as "null" instead of letting Log throw.
     */
    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
