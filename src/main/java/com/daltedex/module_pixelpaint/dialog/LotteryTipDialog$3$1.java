package com.daltedex.module_pixelpaint.dialog;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Native ad listener that reports a click to the dialog's mInfoFlowAdHelper on its mAdView.
 */
class LotteryTipDialog$3$1 implements GdtUnifiedListener {
    final LotteryTipDialog$3 parent;
    final AD ad;

    LotteryTipDialog$3$1(LotteryTipDialog$3 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        parent.dialog.mInfoFlowAdHelper.click(parent.dialog.mAdView, ad);
    }

    /**
     * Left empty because exposure is already reported by onAdSuccess through expose.
     */
    @Override
    public void onAdExposed() {
    }
}
