package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Stand-in for the host app's global preferences: one SharedPreferences file, written at once.
 */
public class PrefUtil {
    private static SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences("host_prefs", Context.MODE_PRIVATE);
    }

    public static String getKeyString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setKey(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void setKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void setKey(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void setKey(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }
}
