/*
 * Handles a tap on a DrawActivity view; its own click body, onClick_aroundBody0, is empty. onClick
 * only builds a join point from the static part and passes the listener, the view and that join
 * point, wrapped in DrawActivity$10$AjcClosure1, to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$10 implements View.OnClickListener {
    /**
     * The static initializer sets this once, before any instance exists, so makeJP never sees the
     * null initial value.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$10", "android.view.View", "v",
                "", "void"), 970);
    }

    DrawActivity$10(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The order listener, view, join point matches the parameter order of onClick_aroundBody0.
        Object[] args = {this, v, joinPoint};
        tracer.a(new DrawActivity$10$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(DrawActivity$10 listener, View v, JoinPoint joinPoint) {
    }
}
