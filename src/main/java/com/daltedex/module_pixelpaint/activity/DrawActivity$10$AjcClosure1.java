/*
 * Runs DrawActivity$10's click body when an AspectJ around advice on that click proceeds.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivity$10$AjcClosure1 extends AroundClosure {
    public DrawActivity$10$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State must hold the listener, view and join point at indexes 0, 1 and 2, or a cast
        // throws.
        DrawActivity$10.onClick_aroundBody0((DrawActivity$10) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
