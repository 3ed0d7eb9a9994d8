package com.daltedex.module_pixelpaint.dialog;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Native ad listener that reports a click to the dialog's adHelper on the same adView and ad.
 */
class LotteryPrizeDialog$3$1 implements GdtUnifiedListener {
    final LotteryPrizeDialog$3 callback;
    final AD ad;

    LotteryPrizeDialog$3$1(LotteryPrizeDialog$3 callback, AD ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        callback.dialog.adHelper.click(callback.adView, ad);
    }

    /**
     * Left empty because exposure is already reported by onAdSuccess through adHelper.expose.
     */
    @Override
    public void onAdExposed() {
    }
}
