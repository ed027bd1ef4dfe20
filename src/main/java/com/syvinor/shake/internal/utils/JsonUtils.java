/*
 * Converts a string map to JSON and back with the caller's Gson; the TypeToken subclass keeps the
 * generic Map<String, String> type at runtime.
 */
package com.syvinor.shake.internal.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtils {

    public static String toJson(Gson gson, Map<String, String> map) {
        return gson.toJson(map);
    }

    public static Map<String, String> fromJson(Gson gson, String json) {
        return gson.fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }
}
