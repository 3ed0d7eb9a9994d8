/*
 * Process-wide pool of PuzzleAnimatorListener objects, so settle animations reuse listeners
 * instead of allocating new ones. Callers borrow a listener filled with their view and callbacks
 * through of(). The listener calls reset() on itself when its animation ends or is cancelled,
 * which clears its references and marks it free. get() hands out the first free listener in the
 * list and creates one when none is free.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import com.daltedex.module_pixelpaint.framework.ValueAnimatorTarget;

import java.util.ArrayList;

public class PuzzleAnimatorListenerCache {

    /**
     * Upper bound on listeners kept in the list; the list starts at half that capacity.
     */
    private static final int MAX_LENGTH = 40;

    private final ArrayList<PuzzleAnimatorListener> cache;

    private static volatile PuzzleAnimatorListenerCache instance;

    private PuzzleAnimatorListenerCache() {
        cache = new ArrayList<>(MAX_LENGTH / 2);
    }

    /**
     * Overwrites every field after get, because a reused listener still carries the isX of its
     * last use and the nulled references left by reset.
     */
    public static PuzzleAnimatorListener of(PuzzleView puzzleView, boolean isX,
                                            ValueAnimatorTarget valueAnimatorTarget,
                                            PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener,
                                            PuzzleView.OnDragListener onDragListener) {
        PuzzleAnimatorListener puzzleAnimatorListener = getInstance().get(puzzleView, isX,
                valueAnimatorTarget, puzzleAnimatorUpdateListener, onDragListener);
        puzzleAnimatorListener.setUsing(true);
        puzzleAnimatorListener.setPuzzleView(puzzleView);
        puzzleAnimatorListener.setX(isX);
        puzzleAnimatorListener.setValueAnimatorTarget(valueAnimatorTarget);
        puzzleAnimatorListener.setPuzzleAnimatorUpdateListener(puzzleAnimatorUpdateListener);
        puzzleAnimatorListener.setOnDragListener(onDragListener);
        return puzzleAnimatorListener;
    }

    private synchronized PuzzleAnimatorListener create(PuzzleView puzzleView, boolean isX,
                                                       ValueAnimatorTarget valueAnimatorTarget,
                                                       PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener,
                                                       PuzzleView.OnDragListener onDragListener) {
        PuzzleAnimatorListener listener = new PuzzleAnimatorListener(puzzleView, isX,
                valueAnimatorTarget, puzzleAnimatorUpdateListener, onDragListener);
        cache.add(listener);
        // Past 40 entries the oldest is dropped from the list. The new listener is still returned,
        // and a dropped listener is never handed out again once reset.
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return listener;
    }

    /**
     * Does not remove the listener from the list; it stays there as a free entry for the next get.
     * isX keeps its last value.
     */
    public synchronized PuzzleAnimatorListener reset(PuzzleAnimatorListener listener) {
        listener.setUsing(false);
        listener.setPuzzleView(null);
        listener.setValueAnimatorTarget(null);
        listener.setPuzzleAnimatorUpdateListener(null);
        listener.setOnDragListener(null);
        return listener;
    }

    @SuppressWarnings("Duplicates")
    public synchronized PuzzleAnimatorListener get(PuzzleView puzzleView, boolean isX,
                                                   ValueAnimatorTarget valueAnimatorTarget,
                                                   PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener,
                                                   PuzzleView.OnDragListener onDragListener) {
        if (cache.isEmpty()) {
            PuzzleAnimatorListener listener = create(puzzleView, isX,
                    valueAnimatorTarget, puzzleAnimatorUpdateListener, onDragListener);
            listener.setUsing(true);
            return listener;
        } else {
            PuzzleAnimatorListener target = null;
            // Linear scan in list order, so the earliest-created free listener is reused first.
            // The flag is set inside the lock, so two callers cannot claim the same listener.
            for (PuzzleAnimatorListener listener : cache) {
                if (!listener.isUsing()) {
                    listener.setUsing(true);
                    target = listener;
                    break;
                }
            }
            if (target == null) {
                PuzzleAnimatorListener listener = create(puzzleView, isX,
                        valueAnimatorTarget, puzzleAnimatorUpdateListener, onDragListener);
                listener.setUsing(true);
                return listener;
            } else {
                return target;
            }
        }
    }

    /**
     * Double-checked lazy creation; the volatile field keeps another thread from seeing a
     * half-built instance.
     */
    public static PuzzleAnimatorListenerCache getInstance() {
        if (instance == null) {
            synchronized (PuzzleAnimatorListenerCache.class) {
                if (instance == null) {
                    instance = new PuzzleAnimatorListenerCache();
                }
            }
        }
        return instance;
    }
}
