/*
 * Close-button listener for MorePropsDialog. The class's static initializer builds one AspectJ
 * static join point for onClick. Each click wraps a per-call join point, the listener and the view
 * in a closure and hands it to the tracer. onClickBody then dismisses the dialog and records the
 * close statistic.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class MorePropsDialog$1 implements View.OnClickListener {
    /**
     * Set once by initJoinPoints when the class loads, and shared by every click on every
     * instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MorePropsDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MorePropsDialog.java", MorePropsDialog$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.MorePropsDialog$1", "android.view.View", "v", "", "void"), 105);
    }

    MorePropsDialog$1(MorePropsDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClickBody(MorePropsDialog$1 listener, View v, JoinPoint joinPoint) {
        // MorePropsDialog overrides dismiss, so this also drops the countdown listener and
        // releases both ad helpers.
        listener.dialog.dismiss();
        StatRecorder.record(StatConst.MATRIX_PATH, "more_prop_dialog_close_click", 1);
    }

    // 点击经埋点切面转发，最终执行 onClickBody
    @Override
    public void onClick(View v) {
        // makeJP records this as both the executing and the target object, and v as the single
        // argument.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // Keep the order listener, view, join point, matching onClickBody's parameters.
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.a(new MorePropsDialog$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
