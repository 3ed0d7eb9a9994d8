/*
 * Closure for a balloon click: run ignores its argument and calls
 * DrawActivityExp$9$1.onClick_aroundBody0 with the listener, view and join point at state indexes
 * 0, 1 and 2.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivityExp$9$1$AjcClosure1 extends AroundClosure {
   public DrawActivityExp$9$1$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      DrawActivityExp$9$1.onClick_aroundBody0((DrawActivityExp$9$1)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
      return null;
   }
}
