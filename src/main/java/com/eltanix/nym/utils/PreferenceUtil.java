/*
 * Reads and writes typed values in one private SharedPreferences file, nym_config. The file is
 * reached through the App instance, so callers need no Context.
 */
package com.eltanix.nym.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltanix.nym.App;

/**
 * 应用SharedPreferences存取
 */
public class PreferenceUtil {

    private static final String NAME = "nym_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(App.instance());
    }

    /**
     * Each getter returns defValue when the key is absent; a key that was stored with a different
     * type throws ClassCastException.
     */
    public static boolean getBool(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBool(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // it sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Uses the given Context but the same file name, so it empties the same store that the other
     * methods use.
     */
    public static void clearAllData(Context context) {
        sp(context).edit().clear().apply();
    }
}
