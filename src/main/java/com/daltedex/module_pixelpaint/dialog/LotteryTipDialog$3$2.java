/*
 * Passes a click on a loaded info-flow ad to the dialog's InfoFlowAdHelper, together with the
 * dialog's mAdView and the saved ad. The dialog is reached through parent.dialog. onClick wraps
 * this, the view and a new JoinPoint in a closure for the aspect call.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click listener for a loaded info-flow ad. It keeps the ad and the enclosing LotteryTipDialog$3,
 * which holds the dialog.
 */
class LotteryTipDialog$3$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryTipDialog$3 parent;
    final AD ad;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryTipDialog.java", LotteryTipDialog$3$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryTipDialog$3$2", "android.view.View", "v", "", "void"), 167);
    }

    LotteryTipDialog$3$2(LotteryTipDialog$3 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(LotteryTipDialog$3$2 listener, View view, JoinPoint joinPoint) {
        // There is no null check here. mInfoFlowAdHelper is set in the LotteryTipDialog
        // constructor before any ad callback exists, and dismiss calls onDestroy on it without
        // clearing the field.
        listener.parent.dialog.mInfoFlowAdHelper.click(listener.parent.dialog.mAdView, listener.ad);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.a(new LotteryTipDialog$3$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
