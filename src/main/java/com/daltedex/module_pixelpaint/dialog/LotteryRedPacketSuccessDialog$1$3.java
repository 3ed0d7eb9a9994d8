/*
 * Listener handed to showNativeAd by LotteryRedPacketSuccessDialog$1; it reports events for its ad
 * against the dialog's mAdView.
 */
package com.daltedex.module_pixelpaint.dialog;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Forwards ad clicks and exposures to the dialog's presenter, each skipped when it is null.
 */
class LotteryRedPacketSuccessDialog$1$3 implements GdtUnifiedListener {
    final LotteryRedPacketSuccessDialog$1 parent;
    final AD ad;

    LotteryRedPacketSuccessDialog$1$3(LotteryRedPacketSuccessDialog$1 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        if (parent.dialog.streamPresenter != null) {
            // The presenter is looked up at each event, so while it is null the report is skipped
            // instead of failing.
            parent.dialog.streamPresenter.onNativeClicked(parent.dialog.mAdView, ad);
        }
    }

    @Override
    public void onAdExposed() {
        if (parent.dialog.streamPresenter != null) {
            parent.dialog.streamPresenter.onNativeExposed(parent.dialog.mAdView, ad);
        }
    }
}
