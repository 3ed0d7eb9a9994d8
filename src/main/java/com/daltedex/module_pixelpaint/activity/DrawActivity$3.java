/*
 * Click listener that records a confirm-lottery-prize stat and then calls
 * DrawActivity.sendGameProps with the activity's bomb view, GameProps.BOMB and the value 5. As in
 * the other listeners, onClick wraps its arguments and a join point into a closure for the tracer,
 * while onClick_aroundBody0 holds the work.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.GameProps;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once when the class loads, before any click can build a join point from ajc$tjp_0.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$3", "android.view.View",
                        "v", "", "void"), 432);
    }

    DrawActivity$3(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$3 listener, View v, JoinPoint joinPoint) {
        // The stat is recorded before sendGameProps runs, so it is logged even if that call
        // throws.
        StatRecorder.record(StatConst.MATRIX_PATH, "confirm_lottery_prize_in_draw_click", 1);
        listener.activity.sendGameProps(listener.activity.bomb, GameProps.BOMB, 5);
    }

    @Override
    public void onClick(View v) {
        // Runs the click body through the autotrack tracer aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, v, joinPoint};
        tracer.a(new DrawActivity$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
