/*
 * Runs DrawActivity$17's click body when an AspectJ around advice on that click proceeds.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivity$17$AjcClosure1 extends AroundClosure {
    public DrawActivity$17$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Indexes 0, 1 and 2 of state must be the listener, the view and the join point, or a cast
        // fails.
        DrawActivity$17.onClick_aroundBody0((DrawActivity$17) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
