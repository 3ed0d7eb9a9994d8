/*
 * Handles a tap that dismisses maskGetSBML. It records a stat, shows maskCountDown with
 * sbmlCountDownLottie playing, and switches DrawActivity to super-bomb tap mode. It follows
 * DrawActivity$13 and the showSBML path of DrawActivity$20, which are the two places that make
 * that mask visible.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$17 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$17.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$17", "android.view.View",
                "view", "", "void"), 1273);
    }

    DrawActivity$17(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$17 listener, View view, JoinPoint joinPoint) {
        listener.activity.maskGetSBML.setVisibility(View.GONE);
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_put_in_pocket", 1);
        listener.activity.maskCountDown.setVisibility(View.VISIBLE);
        listener.activity.sbmlCountDownLottie.playAnimation();
        // isSuperBomb and tapMode are set last, after the countdown overlay is shown. Both are
        // fields of DrawActivity, so the mode stays set after this listener returns.
        listener.activity.isSuperBomb = true;
        listener.activity.tapMode = DrawActivity.TAP_MODE_BOOM;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new DrawActivity$17$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
