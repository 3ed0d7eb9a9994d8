/*
 * Chained setters collect the views and transition that build() puts in a FloatingElement.
 */
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

/**
 * Stands in for FloatingView's FloatingBuilder (com.ufreedom.floatingview, not served): builds a
 * {@link FloatingElement}.
 */
public class FloatingBuilder {
    private View anchorView;
    private View targetView;
    private TranslateFloatingTransition transition;

    public FloatingBuilder anchorView(View view) {
        anchorView = view;
        return this;
    }

    public FloatingBuilder targetView(View view) {
        targetView = view;
        return this;
    }

    public FloatingBuilder floatingTransition(TranslateFloatingTransition transition) {
        this.transition = transition;
        return this;
    }

    public FloatingElement build() {
        return new FloatingElement(anchorView, targetView, transition);
    }
}
