/*
 * Click listener that records key_click_balloon and clears isSbmlCirculation on DrawActivityExp.
 * It then passes the clicked view to the activity's playSBMLAd and hides balloon, all through the
 * AspectJ closure path.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$18 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    final DrawActivityExp activity;

    DrawActivityExp$18(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void onClick(View view) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] closureArgs = new Object[]{this, view, makeJP};
        aspect.a(new DrawActivityExp$18$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$18.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$18", "android.view.View", "view", "", "void"), 1217);
    }

    static final void onClick_aroundBody0(DrawActivityExp$18 drawActivityExp$18, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_balloon", 1);
        // Cleared before playSBMLAd is called, so that method already sees the flag as false.
        drawActivityExp$18.activity.isSbmlCirculation = false;
        drawActivityExp$18.activity.playSBMLAd(view);
        // The balloon stays visible while playSBMLAd runs and is hidden only after that call
        // returns.
        drawActivityExp$18.activity.balloon.setVisibility(View.GONE);
    }
}
