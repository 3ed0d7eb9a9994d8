/*
 * Closes a LotteryRuleDialog when the close icon, to which the dialog attaches it, is clicked.
 * onClick does not call onClick_aroundBody0 directly. It wraps the listener, the view and a new
 * JoinPoint in a closure for the aspect call, and onClick_aroundBody0 does the dismiss.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryRuleDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryRuleDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryRuleDialog.java", LotteryRuleDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRuleDialog$1", "android.view.View", "v", "", "void"), 58);
    }

    LotteryRuleDialog$1(LotteryRuleDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses unconditionally; the view and join point are not used.
     */
    static final void onClick_aroundBody0(LotteryRuleDialog$1 listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.a(new LotteryRuleDialog$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
