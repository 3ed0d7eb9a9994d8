/*
 * Handles a click on the action button of the tip dialog. It dismisses the LotteryTipDialog and
 * then calls onAction if a callback was set. onClick does not call onClick_aroundBody0 directly;
 * it hands a closure with the listener, the view and a new JoinPoint to the aspect call.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryTipDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryTipDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryTipDialog.java", LotteryTipDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryTipDialog$1", "android.view.View", "v", "", "void"), 124);
    }

    LotteryTipDialog$1(LotteryTipDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(LotteryTipDialog$1 listener, View view, JoinPoint joinPoint) {
        // The dismiss comes first, so LotteryTipDialog.dismiss has already destroyed the ad helper
        // when onAction runs; if mCallback is null, the notification is skipped.
        listener.dialog.dismiss();
        if(listener.dialog.mCallback != null) {
            listener.dialog.mCallback.onAction();
        }

    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.a(new LotteryTipDialog$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
