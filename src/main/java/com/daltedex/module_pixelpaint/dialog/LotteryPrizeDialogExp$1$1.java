package com.daltedex.module_pixelpaint.dialog;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;

/**
 * Fills the ad image from the ad. renderAd posts this to the UI thread for ads whose type is not 1.
 */
class LotteryPrizeDialogExp$1$1 implements Runnable {
    final LotteryPrizeDialogExp$1 adViewCallback;
    final AD adData;

    LotteryPrizeDialogExp$1$1(LotteryPrizeDialogExp$1 adViewCallback, AD adData) {
        this.adViewCallback = adViewCallback;
        this.adData = adData;
    }

    public void run() {
        Glide.with(adViewCallback.dialog.mContext).load(adData.getImageUrl()).into(adViewCallback.adImage);
    }
}
