/*
 * Listener for the double-reward button of MorePropsDialog. Clicks take the join-point closure
 * path used by the dialog's other listeners. onClickBody starts the double-award reward video and
 * records a click statistic. Completion is handled by doubleStartAdCallback, which starts a double
 * round and switches the dialog to its countdown layout, where this button is hidden.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class MorePropsDialog$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MorePropsDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MorePropsDialog.java", MorePropsDialog$4.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.MorePropsDialog$4", "android.view.View", "v", "", "void"), 162);
    }

    MorePropsDialog$4(MorePropsDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClickBody(MorePropsDialog$4 listener, View v, JoinPoint joinPoint) {
        // This uses doubleAwardAdHelper, not the prop helper, so finishing this video starts a
        // double round instead of granting a prop.
        listener.dialog.doubleAwardAdHelper.startRewardAD(v, null);
        StatRecorder.record(StatConst.MATRIX_PATH, "more_prop_dialog_double_btn_click", 1);
    }

    // 点击经埋点切面转发，最终执行 onClickBody
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.a(new MorePropsDialog$4$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
