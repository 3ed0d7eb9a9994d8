/*
 * An AspectJ around-closure whose run unpacks its state array as listener, view and join point, in
 * that order, and calls FancyActivity$2.onClick_aroundBody0 with them, always returning null.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class FancyActivity$2$AjcClosure1
        extends AroundClosure {

    public FancyActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        FancyActivity$2.onClick_aroundBody0((FancyActivity$2) closureState[0], (View) closureState[1], (org.aspectj.lang.JoinPoint) closureState[2]);
        return null;
    }
}
