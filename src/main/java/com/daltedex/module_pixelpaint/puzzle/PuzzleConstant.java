package com.daltedex.module_pixelpaint.puzzle;

/**
 * Groups three compile-time integer constants for puzzle size, overlap and slice size.
 */
public class PuzzleConstant {
    public static final int SIZE = 660;
    public static final int OVERLAP = 50;
    public static final int SLICE_SIZE = 265;
}
