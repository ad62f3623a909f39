package com.online.decoration.utils;

/**
 * 防止连续点击
 */
public class ClickAgainUtils {
    /**
     * Two clicks closer together than this (ms) count as one.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last accepted click; the repeat does not move
     * the window, so only an accepted click restarts it. A call at the very same millisecond (or
     * with the clock set back) is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
