package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;

import java.util.List;

/**
 * Reward videos for one ad slot. No video SDK is here: a started video shows nothing and reports
 * itself watched and closed (onVideoClosed) on the main thread, with the view and list it was given,
 * so the reward follows. There is no daily video limit.
 */
public class RewardVideoAdHelper {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IVideoRewardCallback mCallback;

    public RewardVideoAdHelper(Context context, int tu) {
    }

    public void setCallback(IVideoRewardCallback callback) {
        mCallback = callback;
    }

    public void startRewardAD(final View view, final List rewards) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onVideoClosed(view, rewards);
                }
            }
        });
    }

    public void preCacheAd() {
    }

    public void showCacheAd(View view, List rewards) {
        startRewardAD(view, rewards);
    }

    /**
     * True once today's video limit is reached.
     */
    public boolean checkVideoCount() {
        return false;
    }

    /**
     * A video still to report is dropped.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
    }
}
