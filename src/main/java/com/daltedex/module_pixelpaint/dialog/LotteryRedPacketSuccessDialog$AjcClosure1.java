/*
 * AspectJ around-advice closure for the click of LotteryRedPacketSuccessDialog.
 */
package com.daltedex.module_pixelpaint.dialog;

public class LotteryRedPacketSuccessDialog$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    public LotteryRedPacketSuccessDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects state to hold the dialog, the view and the join point in that order; the click
        // body returns nothing, so run returns null.
        LotteryRedPacketSuccessDialog.onClick_aroundBody0((LotteryRedPacketSuccessDialog) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
