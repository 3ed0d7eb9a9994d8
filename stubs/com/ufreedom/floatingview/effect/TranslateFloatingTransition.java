package com.ufreedom.floatingview.effect;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for FloatingView's TranslateFloatingTransition (com.ufreedom.floatingview, not served):
 * the view rises 200 px and fades out over 1.5 s, the library's defaults, then leaves its parent.
 */
public class TranslateFloatingTransition {

    public void applyFloating(final View view) {
        view.animate().translationYBy(-200).alpha(0).setDuration(1500).withEndAction(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }
}
