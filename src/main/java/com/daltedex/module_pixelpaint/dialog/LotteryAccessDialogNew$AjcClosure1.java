/*
 * An AspectJ around closure: run takes its stored state as the dialog, the clicked view and the
 * join point, calls LotteryAccessDialogNew.onClick_aroundBody0 with them, and returns null.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LotteryAccessDialogNew$AjcClosure1 extends AroundClosure {
    public LotteryAccessDialogNew$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] closureState = this.state;
        LotteryAccessDialogNew.onClick_aroundBody0((LotteryAccessDialogNew)closureState[0], (View)closureState[1], (org.aspectj.lang.JoinPoint)closureState[2]);
        return null;
    }
}
