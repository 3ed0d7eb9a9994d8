package com.ufreedom.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stands in for FloatingView's Floating (com.ufreedom.floatingview, not served): lays an element's
 * target view over the Activity's window, centred on its anchor, and hands it to the transition.
 */
public class Floating {
    private final ViewGroup decorView;

    public Floating(Activity activity) {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
    }

    public void startFloating(FloatingElement element) {
        View target = element.targetView;
        target.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchor = new int[2];
        element.anchorView.getLocationInWindow(anchor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = anchor[0] + (element.anchorView.getWidth() - target.getMeasuredWidth()) / 2;
        params.topMargin = anchor[1] + (element.anchorView.getHeight() - target.getMeasuredHeight()) / 2;
        decorView.addView(target, params);
        element.transition.applyFloating(target);
    }
}
