/*
 * Relays the ad SDK's click and exposure callbacks for one AD to the activity's stream presenter,
 * reported against mAdView. Each callback does nothing while the presenter is null, and renderAd
 * passes this listener to showNativeAd.
 */
package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

class PuzzleActivity$6$3 implements GdtUnifiedListener {
	final  PuzzleActivity$6 outer;
	final  AD ad;
	
	PuzzleActivity$6$3(PuzzleActivity$6 outer, AD ad) {
		this.outer = outer;
		this.ad = ad;
	}
	
	@Override()
	public void onAdClicked() {
		if(outer.activity.mStreamPresenter != null) {
			outer.activity.mStreamPresenter.onNativeClicked(outer.activity.mAdView, ad);
		}
	}
	
	@Override()
	public void onAdExposed() {
		if(outer.activity.mStreamPresenter != null) {
			outer.activity.mStreamPresenter.onNativeExposed(outer.activity.mAdView, ad);
		}
	}
}
