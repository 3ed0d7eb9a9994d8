/*
 * Handles a click on the close icon of the tip dialog. It dismisses the LotteryTipDialog and then
 * calls onClose if a callback was set. onClick does not call onClick_aroundBody0 directly; it
 * hands a closure with the listener, the view and a new JoinPoint to the aspect call.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryTipDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryTipDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryTipDialog.java", LotteryTipDialog$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryTipDialog$2", "android.view.View", "v", "", "void"), 133);
    }

    LotteryTipDialog$2(LotteryTipDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(LotteryTipDialog$2 listener, View view, JoinPoint joinPoint) {
        // The dismiss comes first, so the ad helper is already destroyed when onClose runs; if
        // mCallback is null, only the dismiss happens.
        listener.dialog.dismiss();
        if(listener.dialog.mCallback != null) {
            listener.dialog.mCallback.onClose();
        }

    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.a(new LotteryTipDialog$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
