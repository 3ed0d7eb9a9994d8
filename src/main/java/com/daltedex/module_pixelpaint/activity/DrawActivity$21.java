/*
 * Handles a tap on DrawActivity that switches autoDraw to its background state, runs the
 * activity's autoDrawClick and stops the bomb view's background. The three calls run in
 * onClick_aroundBody0, which onClick reaches through a join point and DrawActivity$21$AjcClosure1.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$21 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$21.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$21", "android.view.View",
                "view", "", "void"), 1382);
    }

    DrawActivity$21(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$21 listener, View it, JoinPoint joinPoint) {
        // useBackground runs before autoDrawClick and stopBackground runs after it. Reordering
        // them changes the state of autoDraw and bomb that autoDrawClick sees.
        listener.activity.autoDraw.useBackground();
        listener.activity.autoDrawClick();
        listener.activity.bomb.stopBackground();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View it) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, it);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, it, joinPoint};
        tracer.a(new DrawActivity$21$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
