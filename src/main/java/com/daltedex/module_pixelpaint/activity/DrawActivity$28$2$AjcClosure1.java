/*
 * Runs DrawActivity$28$2's click body when an AspectJ around advice on that click proceeds.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivity$28$2$AjcClosure1 extends AroundClosure {
   public DrawActivity$28$2$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The casts need state ordered as listener, view, join point; any other order throws
      // ClassCastException.
      DrawActivity$28$2.onClick_aroundBody0((DrawActivity$28$2)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
      return null;
   }
}
