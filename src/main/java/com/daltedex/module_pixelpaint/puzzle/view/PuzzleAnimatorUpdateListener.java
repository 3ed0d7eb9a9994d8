package com.daltedex.module_pixelpaint.puzzle.view;

import android.animation.ValueAnimator;

/**
 * A pooled update listener, filled by PuzzleAnimatorUpdateListenerCache.of. It moves its piece to
 * the animated value, on x when isX and on y otherwise. After reset the piece is null and an update
 * does nothing.
 */
class PuzzleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private boolean isX;

    private PuzzleView puzzleView;

    private boolean isUsing = false;

    public PuzzleAnimatorUpdateListener(PuzzleView puzzleView, boolean isX) {
        this.puzzleView = puzzleView;
        this.isX = isX;
    }

    public boolean isUsing() {
        return isUsing;
    }

    public void setUsing(boolean using) {
        isUsing = using;
    }

    public void setPuzzleView(PuzzleView puzzleView) {
        this.puzzleView = puzzleView;
    }

    public void setX(boolean x) {
        isX = x;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (puzzleView == null) {
            return;
        }
        float value = (float) animation.getAnimatedValue();
        if (isX) {
            puzzleView.setX(value);
        } else {
            puzzleView.setY(value);
        }
    }
}
