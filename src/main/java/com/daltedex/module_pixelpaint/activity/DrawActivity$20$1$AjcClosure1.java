/*
 * DrawActivity$20$1.onClick hands this closure to the tracer. Its run ignores its own argument and
 * calls onClick_aroundBody0 with the listener, view and join point stored in state.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivity$20$1$AjcClosure1 extends AroundClosure {
    public DrawActivity$20$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DrawActivity$20$1.onClick_aroundBody0((DrawActivity$20$1) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
