/*
 * AspectJ around closure for TicketFragment's click: run casts its state back to fragment, view
 * and join point, in that order, and calls onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.fragment;

public class TicketFragment$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    public TicketFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TicketFragment.onClick_aroundBody0((TicketFragment) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
