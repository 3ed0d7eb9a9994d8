package com.daltedex.dialer.commercial;

import android.content.res.Resources;

/**
 * Stand-in for the host app's dp-to-px helper, on the display's density.
 */
public class DimentionUtil {
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
