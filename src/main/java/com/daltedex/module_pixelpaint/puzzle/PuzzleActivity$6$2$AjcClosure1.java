/*
 * Closure whose run unpacks its state array as the listener, the clicked view and the join point,
 * in that order, and calls PuzzleActivity$6$2.onClickBody. It returns null because that body
 * returns nothing.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class PuzzleActivity$6$2$AjcClosure1 extends AroundClosure {
	public PuzzleActivity$6$2$AjcClosure1(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = this.state;
		PuzzleActivity$6$2.onClickBody((PuzzleActivity$6$2)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
		return null;
	}
}
