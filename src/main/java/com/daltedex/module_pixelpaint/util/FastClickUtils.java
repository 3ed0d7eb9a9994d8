/*
 * Debounces clicks app-wide: one shared instance remembers the last accepted click time and
 * reports later clicks inside the window as fast.
 */
package com.daltedex.module_pixelpaint.util;

import android.view.ViewConfiguration;

public class FastClickUtils {

    private static FastClickUtils sInstance = null;
    private static final int INTERVAL_TIME = ViewConfiguration.getDoubleTapTimeout() * 2;

    private long lastClickTime = 0;

    private FastClickUtils() {
    }

    public static FastClickUtils getInstance() {
        if (sInstance == null) {
            synchronized (FastClickUtils.class) {
                if (sInstance == null)
                    sInstance = new FastClickUtils();
            }
        }
        return sInstance;
    }

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeInterval = time - lastClickTime;
        // Only an accepted click moves lastClickTime, so rapid taps do not stretch the window;
        // with a 300 ms double-tap timeout (window 600 ms), clicks at 0, 400 and 700 ms give
        // false, true, false.
        if (timeInterval > INTERVAL_TIME) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

}
