package com.daltedex.module_pixelpaint.view.lottery;

import android.view.animation.Interpolator;

/**
 * Breathing pulse: out and back within each cycle, so a repeated animation swells and eases back
 * without a jump.
 */
public class BraetheInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
