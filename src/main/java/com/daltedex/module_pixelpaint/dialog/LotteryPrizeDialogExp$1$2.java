/*
 * Handles a click on the native ad view in the lottery prize dialog. onClick packs the listener,
 * the view and a join point into an AspectJ closure for tracing. onClick_aroundBody0 reports the
 * click to the dialog's ad presenter, together with the ad this listener was built for.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

class LotteryPrizeDialogExp$1$2 implements View.OnClickListener {
    /**
     * Refers back to the IAdView callback that created this listener, which gives access to the
     * owning dialog and the ad view that was clicked.
     */
    final LotteryPrizeDialogExp$1 adViewCallback;

    LotteryPrizeDialogExp$1$2(LotteryPrizeDialogExp$1 adViewCallback, AD adData) {
        this.adViewCallback = adViewCallback;
        this.adData = adData;
    }

    /**
     * Refers to the ad chosen in renderAd, so the presenter is told exactly which ad received the
     * click.
     */
    final AD adData;

    static final void onClick_aroundBody0(LotteryPrizeDialogExp$1$2 listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        // Nothing is reported when the dialog has no presenter.
        if (listener.adViewCallback.dialog.streamPresenter != null) {
            listener.adViewCallback.dialog.streamPresenter.onNativeClicked(listener.adViewCallback.adView, listener.adData);
        }
    }
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory;
        // Built once in the static initializer, so every click reuses the same static part
        // describing onClick(View) on this class.
        ajc$tjp_0 = (factory = new org.aspectj.runtime.reflect.Factory("LotteryPrizeDialogExp.java", LotteryPrizeDialogExp$1$2.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialogExp$1$2", "android.view.View", "v", "", "void"), 214);
    }

    static {
        ajc$preClinit();
    }

    // The click is routed through the autotrack tracer aspect before reaching onClick_aroundBody0.
    public void onClick(View v) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.a(new LotteryPrizeDialogExp$1$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
