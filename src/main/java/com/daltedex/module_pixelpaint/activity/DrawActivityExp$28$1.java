/*
 * Platform ad listener for the banner's click area: when the ad reports a click, it forwards the
 * captured click container and ad to the activity's bannerAdHelper, and it does nothing on
 * exposure.
 */
package com.daltedex.module_pixelpaint.activity;

import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

class DrawActivityExp$28$1 implements GdtUnifiedListener {
   final FrameLayout adClick;
   final AD ad;
   final DrawActivityExp$28 callback;

   DrawActivityExp$28$1(DrawActivityExp$28 callback, FrameLayout adClick, AD ad) {
      this.callback = callback;
      this.adClick = adClick;
      this.ad = ad;
   }

   @Override
   public void onAdClicked() {
      this.callback.activity.bannerAdHelper.click(this.adClick, this.ad);
   }

   @Override
   public void onAdExposed() {
   }
}
