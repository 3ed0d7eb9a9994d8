/*
 * An ad-load callback that the prize dialog registers with its InfoFlowAdHelper just before
 * fetching; it holds the container, image and ad view found in the dialog's layout. On success it
 * reveals the container that initDialog hid, loads the image when needed, renders the native ad
 * into the ad view, attaches the click listener, and then reports an exposure through the same
 * helper.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;

class LotteryPrizeDialog$3 implements InfoFlowAdHelper.ICallback {
    final LotteryPrizeDialog dialog;
    final ViewGroup adViewContainer;
    final ImageView adImage;
    final RelativeLayout adView;

    LotteryPrizeDialog$3(LotteryPrizeDialog dialog, ViewGroup adViewContainer, ImageView adImage, RelativeLayout adView) {
        this.dialog = dialog;
        this.adViewContainer = adViewContainer;
        this.adImage = adImage;
        this.adView = adView;
    }

    @Override
    public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {
        this.adViewContainer.setVisibility(View.VISIBLE);
        // For any ad type other than 1 the image URL is loaded with Glide into adImage, using the
        // dialog's stored context; type 1 skips this step.
        if (ad.getType() != 1) {
            Glide.with(dialog.mContext).load(ad.getImageUrl()).into(this.adImage);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        presenter.showNativeAd(adView, params, ad, new LotteryPrizeDialog$3$1(this, ad));
        adView.setOnClickListener(new LotteryPrizeDialog$3$2(this, ad));
        // Exposure is reported only after the ad has been rendered and its click listener set.
        dialog.adHelper.expose(adView, ad);
    }
}
