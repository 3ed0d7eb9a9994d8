package com.daltedex.dialer.base.baseutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the host app's holder of the application Context. The host sets it once, before any
 * module class loads. It also keeps the Activity last resumed, which the permission stand-in asks in.
 */
public class BaseUtil {
    private static Context sAppContext;
    private static Activity sResumedActivity;

    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext();
        ((Application) sAppContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {
                sResumedActivity = activity;
            }
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {
                if (sResumedActivity == activity) {
                    sResumedActivity = null;
                }
            }
        });
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static Activity getResumedActivity() {
        return sResumedActivity;
    }
}
