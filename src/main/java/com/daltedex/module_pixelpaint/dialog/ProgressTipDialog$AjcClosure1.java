/*
 * Carries the dialog, the clicked view and the join point packed by ProgressTipDialog.onClick.
 * When run, it casts them back in that order and calls onClickBody. It ignores run's own argument
 * and returns null.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ProgressTipDialog$AjcClosure1 extends AroundClosure {
    public ProgressTipDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ProgressTipDialog.onClickBody((ProgressTipDialog) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
