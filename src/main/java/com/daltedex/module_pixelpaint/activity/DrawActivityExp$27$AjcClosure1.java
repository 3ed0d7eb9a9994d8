/*
 * AspectJ around closure that casts its state to the DrawActivityExp$27 listener, the View and the
 * JoinPoint, then calls that listener's click body and returns null.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivityExp$27$AjcClosure1 extends AroundClosure {
    public DrawActivityExp$27$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        DrawActivityExp$27.onClick_aroundBody0((DrawActivityExp$27) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
