package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The side button of the stored super pens (prop 5): shows how many there are and pulses while
 * they wait to be used.
 */
public class SbmlView extends TextView {

    public SbmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSbmlNumber(int number) {
        setText("无敌喷枪×" + number);
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        startAnimation(pulse);
    }

    public void setNormalMode() {
        clearAnimation();
    }
}
