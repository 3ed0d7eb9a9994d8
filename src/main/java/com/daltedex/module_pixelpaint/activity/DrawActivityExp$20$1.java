/*
 * Click listener that DrawActivityExp$20.showDialog passes to
 * DialogManager.showLotteryPropPrizeDialogPiPi. It keeps that DrawActivityExp$20 in outer. Each
 * click builds a JoinPoint and hands DrawActivityExp$20$1$AjcClosure1, holding the listener, the
 * View and the JoinPoint, to the aspect object.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$20$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * The activity is reached only through outer.activity.
     */
    final DrawActivityExp$20 outer;

    DrawActivityExp$20$1(DrawActivityExp$20 drawActivityExp$20) {
        this.outer = drawActivityExp$20;
    }

    @Override
    public void onClick(View view) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] closureArgs = new Object[]{this, view, makeJP};
        aspect.a(new DrawActivityExp$20$1$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$20$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$20$1", "android.view.View", "view", "", "void"), 1259);
    }

    static final void onClick_aroundBody0(DrawActivityExp$20$1 drawActivityExp$20$1, View view, JoinPoint joinPoint) {
    }
}
