/*
 * Pool of PuzzleAnimatorUpdateListener objects that works like the animator-listener pool. of()
 * borrows a free listener, or creates one, and binds it to a piece view and axis.
 * PuzzleAnimatorListener returns it with reset() when the animation finishes.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import java.util.ArrayList;

public class PuzzleAnimatorUpdateListenerCache {

    /**
     * Same cap of 40: adding a 41st listener drops the first one from the list, though the caller
     * still receives the new listener.
     */
    private static final int MAX_LENGTH = 40;

    private final ArrayList<PuzzleAnimatorUpdateListener> cache;

    private static volatile PuzzleAnimatorUpdateListenerCache instance;

    /**
     * The constructor sets the view and axis only for newly created listeners, so they are set
     * again here for reused ones.
     */
    public static PuzzleAnimatorUpdateListener of(PuzzleView puzzleView, boolean isX) {
        PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener = getInstance().get(puzzleView,
                isX);
        puzzleAnimatorUpdateListener.setUsing(true);
        puzzleAnimatorUpdateListener.setPuzzleView(puzzleView);
        puzzleAnimatorUpdateListener.setX(isX);
        return puzzleAnimatorUpdateListener;
    }

    private PuzzleAnimatorUpdateListenerCache() {
        cache = new ArrayList<>(MAX_LENGTH / 2);
    }

    private synchronized PuzzleAnimatorUpdateListener create(PuzzleView puzzleView, boolean isX) {
        PuzzleAnimatorUpdateListener listener = new PuzzleAnimatorUpdateListener(puzzleView, isX);
        cache.add(listener);
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return listener;
    }

    /**
     * Only clears the view reference; isX stays until the next of() overwrites it.
     */
    public synchronized PuzzleAnimatorUpdateListener reset(PuzzleAnimatorUpdateListener listener) {
        listener.setUsing(false);
        listener.setPuzzleView(null);
        return listener;
    }

    @SuppressWarnings("Duplicates")
    public synchronized PuzzleAnimatorUpdateListener get(PuzzleView puzzleView, boolean isX) {
        if (cache.isEmpty()) {
            PuzzleAnimatorUpdateListener listener = create(puzzleView, isX);
            listener.setUsing(true);
            return listener;
        } else {
            PuzzleAnimatorUpdateListener target = null;
            for (PuzzleAnimatorUpdateListener listener : cache) {
                if (!listener.isUsing()) {
                    listener.setUsing(true);
                    target = listener;
                    break;
                }
            }
            if (target == null) {
                PuzzleAnimatorUpdateListener listener = create(puzzleView, isX);
                listener.setUsing(true);
                return listener;
            } else {
                return target;
            }
        }
    }

    public static PuzzleAnimatorUpdateListenerCache getInstance() {
        if (instance == null) {
            synchronized (PuzzleAnimatorUpdateListenerCache.class) {
                if (instance == null) {
                    instance = new PuzzleAnimatorUpdateListenerCache();
                }
            }
        }
        return instance;
    }
}
