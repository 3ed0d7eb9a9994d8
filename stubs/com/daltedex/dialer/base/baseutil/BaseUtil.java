package com.daltedex.dialer.base.baseutil;

import android.content.Context;

/**
 * Stand-in for the host app's holder of the application Context. The host sets it once, before any
 * module class loads.
 */
public class BaseUtil {
    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
