package com.daltedex.base.tplog;

import android.util.Log;

/**
 * Stand-in for the host app's logger, over android.util.Log. It formats only when arguments are
 * given and never throws on a bad format.
 */
public class TLog {
    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void i(Class<?> tag, String format, Object... args) {
        i(tag.getSimpleName(), format, args);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e("TLog", Log.getStackTraceString(throwable));
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
