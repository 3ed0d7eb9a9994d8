/*
 * Click listener holding a DrawActivityExp. Each click builds a JoinPoint from the static part set
 * up at class load, packs the listener, the View and the JoinPoint into
 * DrawActivityExp$10$AjcClosure1, and passes the closure to the aspect object; the closure then
 * calls onClick_aroundBody0 with that same state.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$10 implements View.OnClickListener {
    /**
     * Set once by ajc$preClinit from the static initializer, so it is filled before any onClick
     * reads it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    final DrawActivityExp activity;

    DrawActivityExp$10(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void onClick(View v) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        // The order here must match the casts in the closure's run method: state[0] is the
        // listener, state[1] the View, state[2] the JoinPoint.
        Object[] closureArgs = new Object[]{this, v, makeJP};
        aspect.a(new DrawActivityExp$10$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$10", "android.view.View", "v", "", "void"), 902);
    }

    static final void onClick_aroundBody0(DrawActivityExp$10 drawActivityExp$10, View v, JoinPoint joinPoint) {
    }
}
