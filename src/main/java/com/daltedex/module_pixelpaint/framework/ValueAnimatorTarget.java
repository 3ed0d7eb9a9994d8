/*
 * Pairs one ValueAnimator with an in-use flag that ValueAnimatorCache reads and writes to decide
 * whether the animator may be handed out again.
 */
package com.daltedex.module_pixelpaint.framework;

import android.animation.ValueAnimator;

/**
 * @describe 对值动画进行封装
 */
public class ValueAnimatorTarget {

    /**
     * 值动画引用
     */
    private ValueAnimator valueAnimator;
    /**
     * 记录使用的状态
     */
    private boolean using = false;

    /**
     * @param valueAnimator 值动画
     * @param using         使用状态
     */
    public ValueAnimatorTarget(ValueAnimator valueAnimator, boolean using) {
        this.valueAnimator = valueAnimator;
        this.using = using;
    }

    /**
     * 获取值动画的引用
     *
     * @return 值动画
     */
    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    /**
     * Swapping the animator keeps this wrapper's pool slot and flag, so the cache's reset then
     * acts on the new animator.
     */
    public void setValueAnimator(ValueAnimator valueAnimator) {
        this.valueAnimator = valueAnimator;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }
}
