/*
 * Opens a ProgressTipDialog when a DrawActivity view is tapped, recording one stat before
 * dialog.show and one after. The dialog's award callbacks go to DrawActivity$23$1, which reaches
 * the activity through this listener's field. onClick routes the work to onClick_aroundBody0
 * through a join point and a closure.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$23 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$23.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$23", "android.view.View", "v",
                "", "void"), 1426);
    }

    DrawActivity$23(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$23 listener, View v, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_travelpaint", "travel_progress_gift_click");
        // The dialog type is read from progressGiftType at tap time, not when the listener is
        // built.
        ProgressTipDialog dialog = ProgressTipDialog.newInstance(listener.activity.progressGiftType);
        dialog.show(listener.activity.getSupportFragmentManager(), null);
        StatRecorder.recordEvent("path_travelpaint", "travel_progress_gift_dialog_show");
        // The listener is set after show. Because DialogFragment.show commits its transaction to
        // run later, the listener is set before the dialog's views are created.
        dialog.setAddCountListener(new DrawActivity$23$1(listener));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, v, joinPoint};
        tracer.a(new DrawActivity$23$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
