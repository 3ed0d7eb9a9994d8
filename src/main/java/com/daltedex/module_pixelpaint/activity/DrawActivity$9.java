/*
 * Task that ticks once a second on sbmlTotalHandler and counts down the activity's time while
 * isSbmlCirculation is set. When the time runs out it plays the balloon animation.
 */
package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.util.AnimationUtil;

class DrawActivity$9 implements Runnable {
    final DrawActivity activity;

    DrawActivity$9(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isSbmlCirculation) {
            activity.time--;
            if (activity.time <= 0) {
                AnimationUtil.sbmlBalloonAnimation(activity.mSuperPenqiangLayout, activity.balloon, activity,
                        new DrawActivity$9$1(this));
                // For example, at time 1 a tick brings it to 0, plays the balloon and resets it to
                // 120, so the next balloon comes 120 ticks later.
                activity.time = 2 * 60;
            }
        }
        // The task reposts itself even while circulation is off, so the countdown pauses rather
        // than stops.
        activity.sbmlTotalHandler.postDelayed(this, 1000);
    }
}
