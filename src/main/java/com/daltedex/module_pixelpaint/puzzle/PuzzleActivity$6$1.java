/*
 * Fills the ad slot from one AD. Glide loads the ad's image URL into mIvAd at high priority, and
 * the ad's title and description go into the two text views. PuzzleActivity$6.renderAd hands this
 * runnable to UiThreadExecutor for ads whose type is not 1.
 */
package com.daltedex.module_pixelpaint.puzzle;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;

class PuzzleActivity$6$1 implements Runnable {
	final  PuzzleActivity$6 outer;
	final  AD ad;
	
	PuzzleActivity$6$1(PuzzleActivity$6 outer, AD ad) {
		this.outer = outer;
		this.ad = ad;
	}
	
	public void run() {
		Glide.with(outer.activity)
			.load(ad.getImageUrl())
			.priority(Priority.HIGH)
			.into(outer.activity.mIvAd);
		outer.activity.mTvAdTitle.setText(ad.getTitle());
		outer.activity.mTvAdDes.setText(ad.getDesc());
	}
}
