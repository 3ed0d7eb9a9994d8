/*
 * Once the info-flow ad loads, reveals the dialog's ad container, lets the presenter render the ad
 * into mAdView, puts a click listener on that view and reports the exposure to the helper. All
 * views and helpers come from the enclosing dialog held in the field.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;

/**
 * Ad load callback for LotteryTipDialog: shows the info-flow ad in the dialog's ad area.
 */
class LotteryTipDialog$3 implements InfoFlowAdHelper.ICallback {
    final LotteryTipDialog dialog;

    LotteryTipDialog$3(LotteryTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {
        dialog.mInfoFlowContainer.setVisibility(View.VISIBLE);
        // Type 1 ads skip the Glide load, so mInfoFlowView is left as it was. Every other type
        // loads its image from getImageUrl.
        if (ad.getType() != 1) {
            Glide.with(dialog.mContext).load(ad.getImageUrl()).into(dialog.mInfoFlowView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        presenter.showNativeAd(dialog.mAdView, params, ad, new LotteryTipDialog$3$1(this, ad));
        dialog.mAdView.setOnClickListener(new LotteryTipDialog$3$2(this, ad));
        dialog.mInfoFlowAdHelper.expose(dialog.mAdView, ad);
    }
}
