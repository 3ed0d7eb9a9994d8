package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks state as listener, view and join point, in the order LotteryTipDialog$2.onClick builds
 * it, and runs the click body.
 */
public class LotteryTipDialog$2$AjcClosure1 extends AroundClosure {
    public LotteryTipDialog$2$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryTipDialog$2.onClick_aroundBody0((LotteryTipDialog$2)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
