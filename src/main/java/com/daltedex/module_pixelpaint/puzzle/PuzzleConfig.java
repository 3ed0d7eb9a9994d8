/*
 * A process-wide mutable singleton. Callers chain the setters on get() to describe a puzzle, and
 * readers use the getters afterwards. Nothing is reset between puzzles, so a field that is not set
 * again keeps the previous puzzle's value. Before any setter runs, the strings are null and the
 * numbers are zero.
 */
package com.daltedex.module_pixelpaint.puzzle;

/**
 * The puzzle being played: slice pieces per side, sizes in the material's units (panel = the
 * whole picture, slice = one piece with its overlap on each side), and scale from those units to
 * screen pixels.
 */
public class PuzzleConfig {
    private static PuzzleConfig sInstance;
    private String gameId;
    private String assetsFolderPath;
    private int slice;
    private float sliceSize;
    private float panelSize;
    private float overlap;
    private float scale;

    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized PuzzleConfig get() {
        if (sInstance == null) {
            sInstance = new PuzzleConfig();
        }
        return sInstance;
    }

    public PuzzleConfig setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public PuzzleConfig setAssetsFolderPath(String assetsFolderPath) {
        this.assetsFolderPath = assetsFolderPath;
        return this;
    }

    /**
     * Pieces per side, so the puzzle has slice * slice pieces, for example 16 when slice is 4.
     */
    public PuzzleConfig setSlice(int slice) {
        this.slice = slice;
        return this;
    }

    public PuzzleConfig setSliceSize(float sliceSize) {
        this.sliceSize = sliceSize;
        return this;
    }

    public PuzzleConfig setPanelSize(float panelSize) {
        this.panelSize = panelSize;
        return this;
    }

    public PuzzleConfig setOverlap(float overlap) {
        this.overlap = overlap;
        return this;
    }

    /**
     * Multiply a size in material units by scale to get pixels. For example, panelSize 600 at
     * scale 1.5 is 900 px.
     */
    public PuzzleConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAssetsFolderPath() {
        return assetsFolderPath;
    }

    public int getSlice() {
        return slice;
    }

    public float getSliceSize() {
        return sliceSize;
    }

    public float getPanelSize() {
        return panelSize;
    }

    public float getOverlap() {
        return overlap;
    }

    public float getScale() {
        return scale;
    }
}
