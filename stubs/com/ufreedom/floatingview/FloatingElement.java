package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

/**
 * Stands in for FloatingView's FloatingElement (com.ufreedom.floatingview, not served): a view to
 * float, the view it starts over and the transition that moves it.
 */
public class FloatingElement {
    final View anchorView;
    final View targetView;
    final TranslateFloatingTransition transition;

    FloatingElement(View anchorView, View targetView, TranslateFloatingTransition transition) {
        this.anchorView = anchorView;
        this.targetView = targetView;
        this.transition = transition;
    }
}
