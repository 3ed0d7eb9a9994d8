/*
 * A click listener attached to the prize dialog's btn_act image; its body only dismisses the
 * dialog, which through LotteryPrizeDialog.dismiss also destroys the ad helper. As with the other
 * listeners, onClick builds an AspectJ join point and passes the tracer a closure holding the
 * listener, view and join point instead of calling the body itself.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryPrizeDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryPrizeDialog dialog;

    static {
        ajc$preClinit();
    }

    // Builds the join point descriptor for onClick.
    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryPrizeDialog.java", LotteryPrizeDialog$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog$2",
                        "android.view.View", "v", "", "void"), 138);
    }

    LotteryPrizeDialog$2(LotteryPrizeDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(LotteryPrizeDialog$2 listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new LotteryPrizeDialog$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
