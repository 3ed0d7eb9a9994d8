/*
 * Closure that the tracer runs to execute the click body of DrawActivity$9$1.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivity$9$1$AjcClosure1 extends AroundClosure {
	public DrawActivity$9$1$AjcClosure1(Object[] array) {
		super(array);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// It reads its stored state rather than args, and the slot order must match the array
		// built in DrawActivity$9$1.onClick.
		DrawActivity$9$1.onClick_aroundBody0((DrawActivity$9$1)state[0],(View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
		return null;
	}
}
