package com.syroro.base.utils;

import com.alibaba.fastjson.JSON;

/**
 * Reads and writes JSON through fastjson.
 */
public class JSONHelper {
    public JSONHelper() {
    }

    /**
     * Maps a JSON object text onto the given bean class. Null or empty text gives null.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Writes maps, lists and beans as JSON text, e.g. {"a":"1"} for a map holding a=1.
     */
    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
