/*
 * Click listener for the ad view. onClick does not do the click work itself: it builds a join
 * point from the static part that the static initializer creates once. It then packs this
 * listener, the view and that join point into a PuzzleActivity$6$2$AjcClosure1 and passes it to
 * com.cloud.autotrack.tracer.aspect.b.a().a. The work sits in the static onClickBody, which the
 * closure calls.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PuzzleActivity$6$2 implements View.OnClickListener {
	private static  JoinPoint.StaticPart onClickJoinPoint;
	final  PuzzleActivity$6 outer;
	final  AD ad;
	
	static {
		initJoinPoints();
	}
	
	private static  void initJoinPoints() {
		Factory factory;
		PuzzleActivity$6$2.onClickJoinPoint = (factory = new Factory(
			"PuzzleActivity.java", PuzzleActivity$6$2.class))
			.makeSJP("method-execution",
			factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$6$2", "android.view.View", "v",
			"", "void"), 402);
	}
	
	PuzzleActivity$6$2(PuzzleActivity$6 outer, AD ad) {
		this.outer = outer;
		this.ad = ad;
	}
	
	static  final  void onClickBody(PuzzleActivity$6$2 holder, View view, JoinPoint joinPoint) {
		// Nothing is reported while the presenter is null.
		if(holder.outer.activity.mStreamPresenter != null) {
			holder.outer.activity.mStreamPresenter.onNativeClicked(
				holder.outer.activity.mAdView, holder.ad);
		}
	}
	
	@Override()
	public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
		com.cloud.autotrack.tracer.aspect.b.a().a(new PuzzleActivity$6$2$AjcClosure1(new Object[]{
			this, v, joinPoint
		}).linkClosureAndJoinPoint(69648));
	}
}
