/*
 * Renders the first ad delivered for the lottery prize dialog's ad slot. renderAd returns early
 * when the dialog's activity is no longer alive. Otherwise it acts only while the dialog is
 * showing and at least one ad arrived. In that case it reveals the container, shows or hides the
 * badge image depending on whether the ad is express, and either schedules image work or clears
 * the image. It then attaches a click listener and hands the view to the dialog's presenter for
 * display and exposure reporting. The dialog creates this object in initDialog and passes it to
 * its CommercialAdPresenter.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.List;

class LotteryPrizeDialogExp$1 implements IAdView {
    final LotteryPrizeDialogExp dialog;
    final ViewGroup adViewContainer;
    final ImageView adLottie;
    final ImageView adImage;
    final ViewGroup adView;

    LotteryPrizeDialogExp$1(LotteryPrizeDialogExp dialog, ViewGroup adViewContainer, ImageView adLottie,
            ImageView adImage, ViewGroup adView) {
        this.dialog = dialog;
        this.adViewContainer = adViewContainer;
        this.adLottie = adLottie;
        this.adImage = adImage;
        this.adView = adView;
    }

    @Override
    public void renderAd(List<AD> ad) {
        if (!ContextUtil.activityIsAlive(dialog.mContext)) {
            return;
        }
        // Only the first ad is used. A null or empty list leaves the container hidden, as
        // initDialog left it.
        if (dialog.isShowing() && ad != null && ad.size() > 0) {
            final AD adData = ad.get(0);
            adViewContainer.setVisibility(View.VISIBLE);

            // Non-express ads get adLottie shown and a drawable loaded into it with Glide. Express
            // ads hide it.
            if (adData.isExpress()) {
                adLottie.setVisibility(View.GONE);
            } else {
                adLottie.setVisibility(View.VISIBLE);
                Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(adLottie);
            }
            // Ads of type 1 get their image cleared. Every other type queues
            // LotteryPrizeDialogExp$1$1 on the UI thread with the chosen ad.
            if (adData.getType() != 1) {
                UiThreadExecutor.execute(new LotteryPrizeDialogExp$1$1(this, adData));
            } else {
                adImage.setImageDrawable(null);
            }
            adView.setOnClickListener(new LotteryPrizeDialogExp$1$2(this, adData));
            // The slot is 254dp wide, and its height is 9/16 of that width in integer math. For
            // example, if dp2px returns 762, the height is 762*9/16 = 428.
            int width = DimentionUtil.dp2px(254);
            int height = width * 9 / 16;
            ViewGroup.LayoutParams params =
                    new FrameLayout.LayoutParams(width, height);
            // Exposure is reported right after the same view and ad are handed to showNativeAd.
            dialog.streamPresenter.showNativeAd(adView, params, adData, new LotteryPrizeDialogExp$1$3(this, adData));
            dialog.streamPresenter.onNativeExposed(adView, adData);
        }
    }
}
