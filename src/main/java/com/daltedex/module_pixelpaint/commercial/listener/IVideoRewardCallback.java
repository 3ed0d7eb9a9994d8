package com.daltedex.module_pixelpaint.commercial.listener;

import android.view.View;

import java.util.List;

/**
 * Hears how a video ad ended, on the main thread, with the view and list the ad was started with.
 * Rewards are granted on onVideoClosed (some callers also on onVideoFull); onVideoFailed grants
 * nothing. InfoFlowAdHelper uses it too: onVideoFull with a loaded ad's view, onVideoFailed when
 * there is none.
 */
public interface IVideoRewardCallback {
    void onVideoFull(View view, List<String> rewards);

    void onVideoFailed(View view, List<String> rewards);

    void onVideoClosed(View view, List<String> rewards);
}
