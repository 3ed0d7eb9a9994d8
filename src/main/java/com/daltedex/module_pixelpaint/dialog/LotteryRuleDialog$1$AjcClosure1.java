package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks state as listener, view and join point, in the order LotteryRuleDialog$1.onClick builds
 * it, and runs the click body.
 */
public class LotteryRuleDialog$1$AjcClosure1 extends AroundClosure {
    public LotteryRuleDialog$1$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryRuleDialog$1.onClick_aroundBody0((LotteryRuleDialog$1)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
