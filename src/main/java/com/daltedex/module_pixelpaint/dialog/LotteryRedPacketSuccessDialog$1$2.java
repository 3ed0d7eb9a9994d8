/*
 * Passes a click on a loaded native ad to the ad presenter of the owning dialog. onClick wraps the
 * listener, the view and a new JoinPoint in a closure and hands it to the aspect call. The actual
 * work is in onClick_aroundBody0, which reaches the dialog through parent.dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click listener for a loaded native ad. It keeps the ad and the enclosing
 * LotteryRedPacketSuccessDialog$1, which holds the dialog.
 */
class LotteryRedPacketSuccessDialog$1$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryRedPacketSuccessDialog$1 parent;
    final AD ad;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryRedPacketSuccessDialog.java", LotteryRedPacketSuccessDialog$1$2.class);
        // Built once when the class loads, so each click only has to create the per-call JoinPoint
        // from this static part.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRedPacketSuccessDialog$1$2", "android.view.View", "v", "", "void"), 139);
    }

    LotteryRedPacketSuccessDialog$1$2(LotteryRedPacketSuccessDialog$1 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(LotteryRedPacketSuccessDialog$1$2 listener, View view, JoinPoint joinPoint) {
        // streamPresenter stays null until the dialog's onViewCreated runs, so a click before then
        // is dropped instead of throwing.
        if(listener.parent.dialog.streamPresenter != null) {
            listener.parent.dialog.streamPresenter.onNativeClicked(listener.parent.dialog.mAdView, listener.ad);
        }

    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.a(new LotteryRedPacketSuccessDialog$1$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
