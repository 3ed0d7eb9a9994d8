package com.daltedex.dialer.commercial.adbase.util;

import android.content.Context;

/**
 * Stand-in for the host app's small SharedPreferences helper.
 */
public class SPUtil {
    private static final String NAME = "commercial_prefs";

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
