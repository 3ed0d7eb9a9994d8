/*
 * Once-a-second tick posted on sbmlTotalHandler. While isSbmlCirculation is set, it counts time
 * down, and at zero or below it starts the balloon animation and resets time to 120, so a balloon
 * appears about every 120 ticks. It reposts itself whether the flag is on or off.
 */
package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.util.AnimationUtil;

class DrawActivityExp$9 implements Runnable {
   final DrawActivityExp activity;

   DrawActivityExp$9(DrawActivityExp activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(this.activity.isSbmlCirculation) {
         --this.activity.time;
         if(this.activity.time <= 0) {
            AnimationUtil.sbmlBalloonAnimation(this.activity.mSuperPenqiangLayout, this.activity.balloon, this.activity, new DrawActivityExp$9$1(this));
            this.activity.time = 120;
         }
      }

      this.activity.sbmlTotalHandler.postDelayed(this, 1000L);
   }
}
