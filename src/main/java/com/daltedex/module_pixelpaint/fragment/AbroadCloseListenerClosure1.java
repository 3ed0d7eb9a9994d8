/*
 * Carries one AbroadCloseListener click as a closure: the listener, view and join point are stored
 * in that order, and run passes them back into onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class AbroadCloseListenerClosure1 extends AroundClosure {
    public AbroadCloseListenerClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AbroadCloseListener.onClick_aroundBody0((AbroadCloseListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
