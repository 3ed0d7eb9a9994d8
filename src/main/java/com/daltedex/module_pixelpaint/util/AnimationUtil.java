package com.daltedex.module_pixelpaint.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class AnimationUtil {

    /**
     * Bobs the balloon and shows the guide layout next to it; a click on the layout goes to
     * onClickListener.
     */
    public static void sbmlBalloonAnimation(View layout, ImageView balloon, Context context,
                                            View.OnClickListener onClickListener) {
        if (!ContextUtil.activityIsAlive(context)) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(onClickListener);
        float height = balloon.getResources().getDisplayMetrics().density * 12;
        ObjectAnimator animator = ObjectAnimator.ofFloat(balloon, "translationY", 0, -height, 0);
        animator.setDuration(600);
        animator.setRepeatCount(2);
        animator.start();
    }
}
