/*
 * A click listener set on the native ad view once an ad has loaded; it forwards the click, with
 * the ad view and the loaded AD, to the owning prize dialog's InfoFlowAdHelper. It reaches the
 * dialog and view through the LotteryPrizeDialog$3 callback that created it, and routes clicks
 * through an AspectJ join point and a closure passed to the tracer.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryPrizeDialog$3$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryPrizeDialog$3 callback;
    /**
     * This is the ad captured in onAdSuccess, so a click reports the same ad that was rendered and
     * exposed.
     */
    final AD ad;

    static {
        ajc$preClinit();
    }

    // Builds the join point descriptor for onClick.
    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryPrizeDialog.java", LotteryPrizeDialog$3$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog$3$2",
                        "android.view.View", "v", "", "void"), 164);
    }

    LotteryPrizeDialog$3$2(LotteryPrizeDialog$3 callback, AD ad) {
        this.callback = callback;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(LotteryPrizeDialog$3$2 listener, View view, JoinPoint joinPoint) {
        listener.callback.dialog.adHelper.click(listener.callback.adView, listener.ad);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new LotteryPrizeDialog$3$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
