package com.online.decoration.jpush;

/**
 * 极光推送工具类
 */
public class ExampleUtil {

    /**
     * null, or only blanks, counts as empty.
     */
    public static boolean isEmpty(String s) {
        if (null == s) {
            return true;
        }
        if (s.length() == 0) {
            return true;
        }
        if (s.trim().length() == 0) {
            return true;
        }
        return false;
    }
}
