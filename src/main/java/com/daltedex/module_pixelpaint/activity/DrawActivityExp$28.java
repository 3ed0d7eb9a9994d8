/*
 * Fills the banner once an info-flow ad loads. If the activity is still alive, onAdSuccess shows
 * the label, title, text, close and image views, hides the video frame, copies the title and
 * description, and loads the image with Glide unless the ad type is 1. It then asks the presenter
 * to render the native ad into the ad_click container at 96 by 54 dp, wires a platform listener
 * and a view click listener that both report clicks, and reports exposure last.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

class DrawActivityExp$28 implements InfoFlowAdHelper.ICallback {
   final FrameLayout adVideo;
   final TextView adTitle;
   final TextView adText;
   final TextView adLabel;
   final ImageView adClose;
   final DrawActivityExp activity;
   final ImageView adImage;

   DrawActivityExp$28(DrawActivityExp activity, TextView adLabel, FrameLayout adVideo, TextView adTitle, TextView adText, ImageView adClose, ImageView adImage) {
      this.activity = activity;
      this.adLabel = adLabel;
      this.adVideo = adVideo;
      this.adTitle = adTitle;
      this.adText = adText;
      this.adClose = adClose;
      this.adImage = adImage;
   }

   @Override
   public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {
      // When ContextUtil.activityIsAlive is false, the ad is dropped and no view is touched.
      if (ContextUtil.activityIsAlive(this.activity)) {
         this.adLabel.setVisibility(View.VISIBLE);
         this.adVideo.setVisibility(View.GONE);
         this.adTitle.setVisibility(View.VISIBLE);
         this.adText.setVisibility(View.VISIBLE);
         this.adClose.setVisibility(View.VISIBLE);
         this.adImage.setVisibility(View.VISIBLE);
         this.adTitle.setText(ad.getTitle());
         this.adText.setText(ad.getDesc());
         if(ad.getType() != 1) {
            Glide.with(this.activity).load(ad.getImageUrl()).into(this.adImage);
         }

         // This lookup runs inside bannerADContainer on each success, so that container must
         // already hold a view with the id ad_click.
         FrameLayout adClick = this.activity.bannerADContainer.findViewById(R.id.ad_click);
         presenter.showNativeAd(adClick, new FrameLayout.LayoutParams(DimentionUtil.dp2px(96), DimentionUtil.dp2px(54)), ad, new DrawActivityExp$28$1(this, adClick, ad));
         adClick.setOnClickListener(new DrawActivityExp$28$2(this, adClick, ad));
         this.activity.bannerAdHelper.expose(adClick, ad);
      }
   }
}
