/*
 * Listener for both the claim button and the four-times button of MorePropsDialog. Clicks take the
 * same join-point closure path as the close button. onClickBody starts the dialog's prop reward
 * video and records a click statistic. The video's outcome arrives later in getPropAdCallback,
 * which grants the prop and dismisses the dialog, so this listener changes no state itself.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class MorePropsDialog$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MorePropsDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MorePropsDialog.java", MorePropsDialog$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.MorePropsDialog$3", "android.view.View", "v", "", "void"), 154);
    }

    MorePropsDialog$3(MorePropsDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClickBody(MorePropsDialog$3 listener, View v, JoinPoint joinPoint) {
        // The helper's ad unit was chosen in init by prop type: the bucket unit for BUCKET, the
        // general unit otherwise. The second argument is passed as null.
        listener.dialog.getPropAdHelper.startRewardAD(v, null);
        StatRecorder.record(StatConst.MATRIX_PATH, "more_prop_dialog_get_btn_click", 1);
    }

    // 点击经埋点切面转发，最终执行 onClickBody
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.a(new MorePropsDialog$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
