package com.daltedex.module_pixelpaint.view.double_award;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The doubling round, one for the whole process: while it runs, props won by video count twice
 * (GamePropsCountHelper). It lasts five minutes and tells its listeners each second and at the end.
 */
public class DoubleAwardManager {
    private static final long ROUND_MS = 5 * 60 * 1000;
    private static DoubleAwardManager sInstance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DoubleAwardCountDownListener> listeners = new ArrayList<>();
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            for (DoubleAwardCountDownListener listener : new ArrayList<>(listeners)) {
                if (left > 0) {
                    listener.onTick(left);
                } else {
                    listener.onFinish();
                }
            }
            if (left > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized DoubleAwardManager getInstance() {
        if (sInstance == null) {
            sInstance = new DoubleAwardManager();
        }
        return sInstance;
    }

    /**
     * A painting screen opens: listeners of an earlier screen are dropped.
     */
    public void init() {
        listeners.clear();
    }

    public void startNewRound() {
        endTime = SystemClock.elapsedRealtime() + ROUND_MS;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public boolean isTimerRunning() {
        return endTime > SystemClock.elapsedRealtime();
    }

    public void addCountDownListener(DoubleAwardCountDownListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCountDownListener(DoubleAwardCountDownListener listener) {
        listeners.remove(listener);
    }

    /**
     * The painting screen closes: the round ends without telling anyone.
     */
    public void clear() {
        handler.removeCallbacks(tick);
        endTime = 0;
        listeners.clear();
    }
}
