/*
 * Pools ValueAnimator instances inside ValueAnimatorTarget wrappers so animations reuse animators
 * instead of allocating new ones. The static factories ofFloat and ofPropertyValuesHolder take a
 * free wrapper from the singleton through get, which flags it as in use, and then configure its
 * animator. A wrapper becomes reusable only after reset clears its animator and flags it free, so
 * each wrapper must be handed back to reset when its animation is done. The list holds at most 40
 * wrappers, and get, create and reset all synchronize on the singleton.
 */
package com.daltedex.module_pixelpaint.framework;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * @describe 对象缓存对所值动画使用的
 */
public class ValueAnimatorCache {

    /**
     * 最多缓存40个数据
     */
    private static final int MAX_LENGTH = 40;
    /**
     * 对象单例model
     */
    private static volatile ValueAnimatorCache instance;
    /**
     * 缓存对象创建的bean对象并记录其使用状态
     */
    private final ArrayList<ValueAnimatorTarget> cache = new ArrayList<>(20);

    private ValueAnimatorCache() {

    }

    /**
     * 生成参数指定的bean对象
     **/
    public static ValueAnimatorTarget ofFloat(float... values) {
        // The wrapper returned by get is already flagged in use, and the new float values replace
        // whatever the pooled animator held before.
        ValueAnimatorTarget target = ValueAnimatorCache.getInstance().get();
        ValueAnimator valueAnimator = target.getValueAnimator();
        valueAnimator.setFloatValues(values);
        return target;
    }

    public static ValueAnimatorTarget ofPropertyValuesHolder(Object target, PropertyValuesHolder... values) {
        ValueAnimatorTarget animatorTarget = ValueAnimatorCache.getInstance().get();
        ValueAnimator valueAnimator = animatorTarget.getValueAnimator();
        // Both the target object and the property holders are set on the pooled animator; reset
        // later sets the target back to null and empties the values.
        valueAnimator.setTarget(target);
        valueAnimator.setValues(values);
        return animatorTarget;
    }

    /**
     * 创建ValueAnimatorTarget对象
     *
     * @return ValueAnimatorTarget
     */
    private synchronized ValueAnimatorTarget create() {
        ValueAnimator valueAnimator = new ValueAnimator();
        ValueAnimatorTarget value = new ValueAnimatorTarget(valueAnimator, false);
        cache.add(value);
        // When a 41st wrapper is added, the oldest one at index 0 is dropped from the list even if
        // it is in use; its holder keeps a working reference, but get will never hand it out
        // again.
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return value;
    }

    /**
     * 重置ValueAnimatorTarget对象的属性
     *
     * @param target ValueAnimatorTarget对象
     * @return 重置后的ValueAnimatorTarget对象
     */
    public synchronized ValueAnimatorTarget reset(ValueAnimatorTarget target) {
        ValueAnimator valueAnimator = target.getValueAnimator();
        // Listeners are removed before cancel, so cancelling a running animation does not notify
        // the previous user's listeners.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();
        valueAnimator.cancel();
        valueAnimator.setTarget(null);
        valueAnimator.setValues();
        valueAnimator.setDuration(0);
        valueAnimator.setFloatValues();
        // This is the only call in the shown code that marks a wrapper free again.
        target.setUsing(false);
        return target;
    }

    /**
     * 从缓存中获取没在使用的ValueAnimatorTarget对象，如果没有则创建
     *
     * @return ValueAnimatorTarget对象
     */
    public synchronized ValueAnimatorTarget get() {
        ValueAnimatorTarget target = null;
        // On the very first request the list is empty, so a wrapper is created and returned
        // already flagged in use.
        if (cache.isEmpty()) {
            ValueAnimatorTarget value = create();
            value.setUsing(true);
            return value;
        }
        // The scan runs in insertion order and takes the first free wrapper; with [in use, free,
        // free], the second entry is returned.
        for (ValueAnimatorTarget it : cache) {
            if (it.isUsing()) {
                continue;
            }

            it.setUsing(true);
            target = it;
            break;
        }
        // Every cached wrapper is busy, so a new one is created, which may evict the oldest entry.
        if (target == null) {
            ValueAnimatorTarget value = create();
            value.setUsing(true);
            target = value;
        }
        return target;
    }

    /**
     * 获取对象创建单例model实例
     *
     * @return ValueAnimatorCache
     */
    public static ValueAnimatorCache getInstance() {
        // This is double-checked locking: the volatile field makes a fully built instance visible
        // to other threads, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (ValueAnimatorCache.class) {
                if (instance == null) {
                    instance = new ValueAnimatorCache();
                }
            }
        }
        return instance;
    }

}
