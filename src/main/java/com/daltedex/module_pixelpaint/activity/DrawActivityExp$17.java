/*
 * Click listener that follows the offer mask opened by DrawActivityExp$13 and
 * DrawActivityExp$20.showSBML. It hides maskGetSBML, records key_click_put_in_pocket, then shows
 * maskCountDown and plays its Lottie animation. Last, it switches the activity to bomb tapping by
 * setting isSuperBomb and tapMode to DrawActivityExp.TAP_MODE_BOOM.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$17 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    final DrawActivityExp activity;

    DrawActivityExp$17(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void onClick(View view) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] closureArgs = new Object[]{this, view, makeJP};
        aspect.a(new DrawActivityExp$17$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$17.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$17", "android.view.View", "view", "", "void"), 1201);
    }

    static final void onClick_aroundBody0(DrawActivityExp$17 drawActivityExp$17, View view, JoinPoint joinPoint) {
        drawActivityExp$17.activity.maskGetSBML.setVisibility(View.GONE);
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_put_in_pocket", 1);
        drawActivityExp$17.activity.maskCountDown.setVisibility(View.VISIBLE);
        drawActivityExp$17.activity.sbmlCountDownLottie.playAnimation();
        // These two fields are what this click leaves on the activity; the lines above only change
        // what is shown.
        drawActivityExp$17.activity.isSuperBomb = true;
        drawActivityExp$17.activity.tapMode = DrawActivityExp.TAP_MODE_BOOM;
    }
}
