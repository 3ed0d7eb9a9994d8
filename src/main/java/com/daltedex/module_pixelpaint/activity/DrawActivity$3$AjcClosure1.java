/*
 * Runs DrawActivity$3's click body when an AspectJ around advice on that click proceeds.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivity$3$AjcClosure1 extends AroundClosure {
   public DrawActivity$3$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Indexes 0, 1 and 2 of state must be the listener, the view and the join point, or a cast
      // fails.
      DrawActivity$3.onClick_aroundBody0((DrawActivity$3)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
      return null;
   }
}
