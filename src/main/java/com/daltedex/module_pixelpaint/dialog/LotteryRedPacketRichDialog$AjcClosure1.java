/*
 * Around-closure for LotteryRedPacketRichDialog's onClick: run unpacks the dialog, view and join
 * point stored at construction, calls onClick_aroundBody0 with them, and returns null.
 */
package com.daltedex.module_pixelpaint.dialog;

public class LotteryRedPacketRichDialog$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    public LotteryRedPacketRichDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryRedPacketRichDialog.onClick_aroundBody0((LotteryRedPacketRichDialog) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
