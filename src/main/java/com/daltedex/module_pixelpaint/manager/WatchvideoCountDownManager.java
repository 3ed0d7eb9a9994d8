package com.daltedex.module_pixelpaint.manager;

/**
 * Wait between watch-video tasks. Nothing in the module starts one, so it never runs.
 */
public class WatchvideoCountDownManager {
    private static WatchvideoCountDownManager sInstance;

    public static synchronized WatchvideoCountDownManager getInstance() {
        if (sInstance == null) {
            sInstance = new WatchvideoCountDownManager();
        }
        return sInstance;
    }

    public boolean isRunning() {
        return false;
    }
}
