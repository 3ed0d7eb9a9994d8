/*
 * A click listener that backs out of FancyActivity with position -1. onClick does not run the body
 * itself. It builds a join point from the static part set in the static initializer, wraps this
 * listener, the view and that join point in a closure, and passes the linked closure to the aspect
 * call. The body itself lives in onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class FancyActivity$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final FancyActivity activity;

    static {

        ajc$preClinit();
    }

    /**
     * Runs from the static initializer, so ajc$tjp_0 is set before any onClick builds a join point
     * from it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FancyActivity.java", FancyActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.FancyActivity$1", "android.view.View", "v", "", "void"), 89);
    }

    FancyActivity$1(FancyActivity fancyActivity) {
        this.activity = fancyActivity;
    }

    static final void onClick_aroundBody0(FancyActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.back(-1);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new FancyActivity$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
