/*
 * Click listener that, through the AspectJ closure path, calls useBackground on autoDraw, then
 * autoDrawClick on DrawActivityExp, then stopBackground on bomb.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$21 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    final DrawActivityExp activity;

    DrawActivityExp$21(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void onClick(View view) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        // Packed in the order DrawActivityExp$21$AjcClosure1 casts back: the listener, the View,
        // then the JoinPoint.
        Object[] closureArgs = new Object[]{this, view, makeJP};
        aspect.a(new DrawActivityExp$21$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$21.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$21", "android.view.View", "view", "", "void"), 1291);
    }

    static final void onClick_aroundBody0(DrawActivityExp$21 drawActivityExp$21, View view, JoinPoint joinPoint) {
        // autoDraw's background is switched on before autoDrawClick runs, and bomb's background is
        // stopped only after that call returns.
        drawActivityExp$21.activity.autoDraw.useBackground();
        drawActivityExp$21.activity.autoDrawClick();
        drawActivityExp$21.activity.bomb.stopBackground();
    }
}
