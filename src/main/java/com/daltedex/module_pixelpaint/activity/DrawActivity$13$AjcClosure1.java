/*
 * Runs DrawActivity$13's click body when an AspectJ around advice on that click proceeds.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivity$13$AjcClosure1 extends AroundClosure {
    public DrawActivity$13$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The casts need state ordered as listener, view, join point; any other order throws
        // ClassCastException.
        DrawActivity$13.onClick_aroundBody0((DrawActivity$13) this.state[0], (View) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
