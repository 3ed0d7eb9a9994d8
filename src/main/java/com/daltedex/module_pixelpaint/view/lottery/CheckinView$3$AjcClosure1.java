/*
 * Keeps the listener, the view and the join point in its state array. run passes them to
 * CheckinView$3.onClick_aroundBody0, ignores run's own args and returns null.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class CheckinView$3$AjcClosure1 extends AroundClosure {
    public CheckinView$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CheckinView$3.onClick_aroundBody0((CheckinView$3) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
