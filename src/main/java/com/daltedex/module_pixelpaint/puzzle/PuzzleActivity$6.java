/*
 * Ad view that CommercialAdPresenter renders into. renderAd uses only the first AD: it shows the
 * container, fills the image and text, and wires the click and SDK listeners. It then asks the
 * presenter to show the native ad in a 96×54 dp frame and reports one exposure.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;

import java.util.List;

class PuzzleActivity$6 implements IAdView {
	final  PuzzleActivity activity;
	
	PuzzleActivity$6(PuzzleActivity activity) {
		this.activity = activity;
	}
	
	@Override()
	public void renderAd(List<AD> list) {
		// A null or empty list hides the whole ad container instead.
		if(list != null && list.size() > 0) {
			AD ad = list.get(0);
			// Type 1 ads clear the image instead of loading one.
			activity.mAdContainer.setVisibility(View.VISIBLE);
			if(ad.getType() != 1) {
				UiThreadExecutor.execute(new PuzzleActivity$6$1(this, ad));
			} else {
				activity.mIvAd.setImageDrawable(null);
			}
			activity.mAdView.setOnClickListener(new PuzzleActivity$6$2(this, ad));
			// This is the same 96×54 dp size the activity passes to fetchIfNeeded.
			int width = DimentionUtil.dp2px(96);
			int height = DimentionUtil.dp2px(54);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			activity.mStreamPresenter.showNativeAd(activity.mAdView,
				params, ad, new PuzzleActivity$6$3(this, ad));
			activity.mStreamPresenter.onNativeExposed(activity.mAdView, ad);
		} else {
			activity.mAdContainer.setVisibility(View.GONE);
		}
	}
}
