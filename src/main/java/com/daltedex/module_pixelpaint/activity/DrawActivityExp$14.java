/*
 * Click listener that, after the AspectJ closure path, records the lottery_draw_access stat and
 * opens LotteryActivity. It launches it from DrawActivityExp with an explicit Intent that uses the
 * activity as its Context.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$14 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    final DrawActivityExp activity;

    DrawActivityExp$14(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void onClick(View v) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        // Slots must stay in this order, because DrawActivityExp$14$AjcClosure1 casts state[0],
        // state[1] and state[2] to the listener, View and JoinPoint.
        Object[] closureArgs = new Object[]{this, v, makeJP};
        aspect.a(new DrawActivityExp$14$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$14.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$14", "android.view.View", "v", "", "void"), 1118);
    }

    static final void onClick_aroundBody0(DrawActivityExp$14 drawActivityExp$14, View v, JoinPoint joinPoint) {
        // The stat is recorded before startActivity, so the tap is counted even if the launch
        // fails.
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_draw_access", 1);
        drawActivityExp$14.activity.startActivity(new Intent(drawActivityExp$14.activity, LotteryActivity.class));
    }
}
