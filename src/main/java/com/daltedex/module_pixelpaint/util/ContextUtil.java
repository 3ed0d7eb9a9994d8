package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {

    /**
     * False for null and for an activity that is finishing or destroyed.
     */
    public static boolean activityIsAlive(Context context) {
        if (context instanceof Activity) {
            return Util.activityIsAlive((Activity) context);
        }
        return context != null;
    }
}
