/*
 * A single countdown shared through getInstance, run by a tick runnable on a main-looper Handler.
 * remaining is kept in milliseconds. startTimer refills it to a minute only when it has reached 0,
 * so pauseTimer followed by startTimer resumes, while stopTimer forces a full minute on the next
 * start.
 */
package com.daltedex.module_pixelpaint.view.auto_draw;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.module_pixelpaint.util.DateUtil;

/**
 * The one auto-draw countdown: a minute, which a pause keeps and the next start resumes.
 */
public class AutoDrawTimeManager {
    private static final long DURATION = 60 * 1000;
    private static AutoDrawTimeManager sInstance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoDrawCountDownListener listener;
    private long remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ticks report the time before the 1 s decrement, so a full run sends 60 onTick calls,
            // then onFinish about 60 s after the start.
            if (remaining <= 0) {
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(DateUtil.parseCountDownInSec(remaining));
            }
            remaining -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public static synchronized AutoDrawTimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new AutoDrawTimeManager();
        }
        return sInstance;
    }

    public void setCountDownListener(AutoDrawCountDownListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        // Removing the pending tick first keeps a single chain; two chains would count down twice
        // as fast.
        handler.removeCallbacks(tick);
        if (remaining <= 0) {
            remaining = DURATION;
        }
        handler.post(tick);
    }

    public void pauseTimer() {
        handler.removeCallbacks(tick);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
        // Zeroing without onFinish makes the next startTimer begin a full minute.
        remaining = 0;
    }
}
