/*
 * Handles a tap that hides DrawActivity's balloon. It records a stat, clears isSbmlCirculation,
 * asks the activity to play the sbml ad for the tapped view and then hides the balloon. onClick
 * wraps the work in a join point and a closure before onClick_aroundBody0 runs it.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$18 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$18.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$18", "android.view.View",
                "view", "", "void"), 1289);
    }

    DrawActivity$18(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$18 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_balloon", 1);
        // The flag is cleared before playSBMLAd runs, so that call already sees isSbmlCirculation
        // as false.
        listener.activity.isSbmlCirculation = false;
        listener.activity.playSBMLAd(view);
        // The balloon is hidden only after playSBMLAd returns; if that call throws, the balloon
        // stays visible.
        listener.activity.balloon.setVisibility(View.GONE);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new DrawActivity$18$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
