/*
 * A click listener for the prize dialog's award text: it dismisses the dialog, then calls
 * onBtnClick on any listener registered through setOnLotteryClickListener. onClick does not call
 * that body directly; it builds an AspectJ join point from the static descriptor and hands a
 * closure holding the listener, view and join point to the tracer.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryPrizeDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryPrizeDialog dialog;

    static {
        ajc$preClinit();
    }

    // Builds the join point descriptor for onClick.
    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryPrizeDialog.java", LotteryPrizeDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog$1",
                        "android.view.View", "view", "", "void"), 121);
    }

    LotteryPrizeDialog$1(LotteryPrizeDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(LotteryPrizeDialog$1 listener, View view, JoinPoint joinPoint) {
        // Dismissal comes first, so LotteryPrizeDialog.dismiss has already destroyed the ad helper
        // before the result listener runs; a null listener just skips the callback.
        listener.dialog.dismiss();
        if (listener.dialog.mListener != null) {
            listener.dialog.mListener.onBtnClick();
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new LotteryPrizeDialog$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
