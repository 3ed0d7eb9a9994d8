/*
 * Ad view callback of LotteryRedPacketSuccessDialog. renderAd takes the loaded native ads, shows
 * the ad container and sets up the badge and the image. It then passes the first ad, together with
 * a click listener and an event listener, to the dialog's streamPresenter.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.List;

/**
 * Shows the first loaded native ad in the dialog's ad area, while the dialog is still added.
 */
class LotteryRedPacketSuccessDialog$1 implements IAdView {
    final LotteryRedPacketSuccessDialog dialog;
    final FrameLayout adViewContainer;
    final ImageView adLottie;
    final ImageView adImage;

    LotteryRedPacketSuccessDialog$1(LotteryRedPacketSuccessDialog dialog, FrameLayout adViewContainer,
            ImageView adLottie, ImageView adImage) {
        this.dialog = dialog;
        this.adViewContainer = adViewContainer;
        this.adLottie = adLottie;
        this.adImage = adImage;
    }

    @Override
    public void renderAd(List<AD> ad) {
        // If the activity is no longer alive, rendering stops before any view is touched.
        if (!ContextUtil.activityIsAlive(dialog.mContext)) {
            return;
        }
        // A detached dialog or a null or empty list leaves the ad area unchanged, and any ads
        // after the first are ignored.
        if (dialog.isAdded() && ad != null && ad.size() > 0) {
            final AD adData = ad.get(0);
            adViewContainer.setVisibility(View.VISIBLE);

            // Express ads show without the badge; the others get the guanggaoshanshuo drawable in
            // adLottie.
            if (adData.isExpress()) {
                adLottie.setVisibility(View.GONE);
            } else {
                adLottie.setVisibility(View.VISIBLE);
                Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(adLottie);
            }
            // For type 1 adImage is cleared, so an earlier image does not stay behind.
            if (adData.getType() != 1) {
                Glide.with(dialog.mContext).load(adData.getImageUrl()).into(adImage);
            } else {
                adImage.setImageDrawable(null);
            }
            dialog.mAdView.setOnClickListener(new LotteryRedPacketSuccessDialog$1$2(this, adData));
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // streamPresenter must be non-null here, since it is dereferenced directly, and
            // exposure is reported right after the ad is shown.
            dialog.streamPresenter.showNativeAd(dialog.mAdView, params, adData, new LotteryRedPacketSuccessDialog$1$3(this, adData));
            dialog.streamPresenter.onNativeExposed(dialog.mAdView, adData);
        }
    }
}
