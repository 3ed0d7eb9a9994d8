/*
 * Shows DrawActivity's icon ad once InfoFlowAdHelper reports a loaded ad: it reveals the icon
 * container, loads the ad image into it with Glide, sets its click listener and reports the
 * exposure.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

class DrawActivity$4 implements InfoFlowAdHelper.ICallback {
   final DrawActivity activity;

   DrawActivity$4(DrawActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {
      // The ad may arrive after the activity has died; then no view or Glide request is touched.
      if (ContextUtil.activityIsAlive(this.activity)) {
         this.activity.mIconAdContainer.setVisibility(View.VISIBLE);
         Glide.with(this.activity).load(ad.getImageUrl()).into(this.activity.mIconAdImage);
         this.activity.mIconAdContainer.setOnClickListener(new DrawActivity$4$1(this, ad));
         // Exposure is reported last, once the container is visible and its click listener is set.
         this.activity.mIconAdHelper.expose(this.activity.mIconAdContainer, ad);
      }
   }
}
