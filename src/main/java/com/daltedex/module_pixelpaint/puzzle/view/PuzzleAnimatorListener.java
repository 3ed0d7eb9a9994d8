/*
 * Animator listener that finishes a piece's settle animation and returns pooled objects. It is
 * handed out by PuzzleAnimatorListenerCache together with a pooled update listener and animator
 * target. When the animation ends or is cancelled, it lets the helper bring covering pieces
 * forward and reports the drag end for the non-X animator. It then releases all three objects back
 * to their pools.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.animation.Animator;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.framework.ValueAnimatorCache;
import com.daltedex.module_pixelpaint.framework.ValueAnimatorTarget;

class PuzzleAnimatorListener implements Animator.AnimatorListener {

    /**
     * Marks which axis this animator moves; only a listener with this false reports onDragEnd, so
     * an X animator finishing never does.
     */
    boolean isX;

    PuzzleView puzzleView;

    ValueAnimatorTarget valueAnimatorTarget;

    PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener;

    PuzzleView.OnDragListener onDragListener;

    /**
     * Pool flag: true while an animation holds this listener; the cache hands out only listeners
     * where it is false.
     */
    private boolean isUsing = false;

    public PuzzleAnimatorListener(PuzzleView puzzleView, boolean isX,
                                  ValueAnimatorTarget valueAnimatorTarget,
                                  PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener,
                                  PuzzleView.OnDragListener onDragListener) {
        this.isX = isX;
        this.puzzleView = puzzleView;
        this.valueAnimatorTarget = valueAnimatorTarget;
        this.puzzleAnimatorUpdateListener = puzzleAnimatorUpdateListener;
        this.onDragListener = onDragListener;
    }

    public boolean isUsing() {
        return isUsing;
    }

    public void setUsing(boolean using) {
        isUsing = using;
    }

    public void setX(boolean x) {
        isX = x;
    }

    public void setPuzzleView(PuzzleView puzzleView) {
        this.puzzleView = puzzleView;
    }

    public void setValueAnimatorTarget(ValueAnimatorTarget valueAnimatorTarget) {
        this.valueAnimatorTarget = valueAnimatorTarget;
    }

    public void setPuzzleAnimatorUpdateListener(PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener) {
        this.puzzleAnimatorUpdateListener = puzzleAnimatorUpdateListener;
    }

    public void setOnDragListener(PuzzleView.OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The callbacks run before the resets because the listener cache's reset nulls puzzleView
        // and onDragListener.
        PuzzleViewHelper.bringFrontCoverByCannotDragIfNeed(puzzleView);
        TLog.i("Demo Puzzle", "onDragListener:" + onDragListener + " isX:" + isX);
        if (onDragListener != null && !isX) {
            onDragListener.onDragEnd(puzzleView);
        }
        // Releases in order: the animator target, the update listener, then this listener. After
        // the last call this object may be handed to another animation.
        ValueAnimatorCache.getInstance().reset(valueAnimatorTarget);
        PuzzleAnimatorUpdateListenerCache.getInstance().reset(puzzleAnimatorUpdateListener);
        PuzzleAnimatorListenerCache.getInstance().reset(this);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel does the same cleanup as end. Its reset removes this listener from the animator
        // before the cancel goes on to end it, so onAnimationEnd does not follow.
        PuzzleViewHelper.bringFrontCoverByCannotDragIfNeed(puzzleView);
        if (onDragListener != null && !isX) {
            onDragListener.onDragEnd(puzzleView);
        }
        ValueAnimatorCache.getInstance().reset(valueAnimatorTarget);
        PuzzleAnimatorUpdateListenerCache.getInstance().reset(puzzleAnimatorUpdateListener);
        PuzzleAnimatorListenerCache.getInstance().reset(this);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
