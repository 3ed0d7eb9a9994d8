/*
 * Opens LotteryActivity from DrawActivity when the view is tapped, after recording
 * lottery_draw_access under StatConst.MATRIX_PATH. onClick builds a join point and passes the
 * listener, the view and the join point through DrawActivity$14$AjcClosure1 to the tracer. The
 * navigation itself lives in onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$14 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$14.class);
        // This is registered once when the class loads, and onClick reuses the same static part
        // for every click.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$14", "android.view.View", "v",
                "", "void"), 1188);
    }

    DrawActivity$14(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$14 listener, View v, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_draw_access", 1);
        // The intent is explicit, uses the outer activity as its Context and carries no extras.
        Intent intent = new Intent(listener.activity, LotteryActivity.class);
        listener.activity.startActivity(intent);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, v, joinPoint};
        tracer.a(new DrawActivity$14$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
