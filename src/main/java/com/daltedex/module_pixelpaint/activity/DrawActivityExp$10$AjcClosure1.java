/*
 * AspectJ around closure that reads its stored state back as the DrawActivityExp$10 listener, the
 * clicked View and the JoinPoint, runs that listener's click body, and returns null.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivityExp$10$AjcClosure1 extends AroundClosure {
    public DrawActivityExp$10$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        DrawActivityExp$10.onClick_aroundBody0((DrawActivityExp$10) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
