/*
 * Listener handed to the native ad of LotteryPrizeDialogExp; it reports events for the ad it was
 * built with, against the ad view kept by the enclosing callback.
 */
package com.daltedex.module_pixelpaint.dialog;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Forwards ad clicks and exposures to the dialog's presenter, each skipped when it is null.
 */
class LotteryPrizeDialogExp$1$3 implements GdtUnifiedListener {
    /**
     * Gives access both to the dialog's presenter and to the adView passed in each report.
     */
    final LotteryPrizeDialogExp$1 adViewCallback;
    final AD adData;

    LotteryPrizeDialogExp$1$3(LotteryPrizeDialogExp$1 adViewCallback, AD adData) {
        this.adViewCallback = adViewCallback;
        this.adData = adData;
    }

    @Override
    public void onAdClicked() {
        // streamPresenter is read at each event rather than at construction, so a presenter
        // cleared later simply stops the reports.
        if (adViewCallback.dialog.streamPresenter != null) {
            adViewCallback.dialog.streamPresenter.onNativeClicked(adViewCallback.adView, adData);
        }
    }

    @Override
    public void onAdExposed() {
        if (adViewCallback.dialog.streamPresenter != null) {
            adViewCallback.dialog.streamPresenter.onNativeExposed(adViewCallback.adView, adData);
        }
    }
}
