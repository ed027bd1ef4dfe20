/*
 * Every accessor opens the same private preferences file through the given context, and the save
 * and load overloads forward to putBoolean, putString and getString. Writes use apply(), so a new
 * value can be read back at once while the disk write happens later and its failure is not
 * reported.
 */
package com.syvinor.shake.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file. Missing strings read as "", missing longs as 0 and missing
 * floats and ints as -1.
 */
public class PreferenceStorage {

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app; the instance is looked up on each call, not
        // kept in a field.
        return context.getSharedPreferences("shake_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing boolean reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String load(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * Because of these defaults, a stored 0 long, or a stored -1 float or int, cannot be told
     * apart from a missing key.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        return prefs(context).getFloat(key, -1);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
