/*
 * Fills a DrawActivity's banner ad views when an info-flow ad loads. It shows the label, title,
 * text, close and image views and hides the video frame, fills in the title and description, and
 * loads the image with Glide unless the ad's type is 1. It then gives the ad_click frame in the
 * banner container to the presenter as the native-ad host, sets a click listener on it, and
 * reports that frame as exposed through the activity's banner ad helper.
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

class DrawActivity$28 implements InfoFlowAdHelper.ICallback {
    final TextView adLabel;
    final FrameLayout adVideo;
    final TextView adText;
    final ImageView adClose;
    final ImageView adImage;
    final TextView adTitle;
    final DrawActivity activity;

    DrawActivity$28(DrawActivity activity, TextView adLabel,
                    FrameLayout adVideo, TextView adTitle, TextView adText,
                    ImageView adClose, ImageView adImage) {
        this.activity = activity;
        this.adLabel = adLabel;
        this.adVideo = adVideo;
        this.adTitle = adTitle;
        this.adText = adText;
        this.adClose = adClose;
        this.adImage = adImage;
    }

    @Override
    public void onAdSuccess(CommercialAdPresenter presenter, final AD ad) {
        // If the activity is no longer alive, no view is touched, so a result that arrives late
        // does nothing.
        if (!ContextUtil.activityIsAlive(this.activity)) {
            return;
        }

        this.adLabel.setVisibility(View.VISIBLE);
        this.adVideo.setVisibility(View.GONE);
        this.adTitle.setVisibility(View.VISIBLE);
        this.adText.setVisibility(View.VISIBLE);
        this.adClose.setVisibility(View.VISIBLE);
        this.adImage.setVisibility(View.VISIBLE);

        this.adTitle.setText(ad.getTitle());
        this.adText.setText(ad.getDesc());

        // For type 1 there is no Glide load, so adImage is made visible but keeps whatever it
        // already shows.
        if (ad.getType() != 1) {
            Glide.with(this.activity)
                    .load(ad.getImageUrl())
                    .into(this.adImage);
        }

        // This one frame gets the 96x54 dp native ad, the click listener and the exposure report,
        // so all three refer to the same view.
        FrameLayout rootLayout = this.activity.bannerADContainer.findViewById(R.id.ad_click);
        presenter.showNativeAd(
                rootLayout,
                new FrameLayout.LayoutParams(DimentionUtil.dp2px(96), DimentionUtil.dp2px(54)),
                ad,
                new DrawActivity$28$1(this, rootLayout, ad));

        rootLayout.setOnClickListener(new DrawActivity$28$2(this, rootLayout, ad));

        this.activity.bannerAdHelper.expose(rootLayout, ad);
    }
}
