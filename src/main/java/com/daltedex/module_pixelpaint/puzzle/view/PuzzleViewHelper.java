/*
 * Static grid logic for the pieces on a PuzzlePanel: it finds connected groups of pieces, decides
 * whether a piece may be dragged, and snaps a dropped piece to a cell with animation. checkFit and
 * checkSnap each rebuild a map of the panel's PuzzleView children, keyed by their current
 * "line_column", and flood fill through the neighbouring cells given by getSnapKeys. checkFit
 * collects pieces sitting in their home cells, while checkSnap collects pieces whose home cells
 * keep the same relative layout. checkEdge tells whether a group spans a whole border row or
 * column, which makes isCanDrag refuse the drag. The border key lists are built from the slice
 * count on first use and are cleared by reset.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.framework.ValueAnimatorCache;
import com.daltedex.module_pixelpaint.framework.ValueAnimatorTarget;
import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class PuzzleViewHelper {
    /**
     * Border cell keys built lazily by initEdgeKeysIfNeed; they keep their contents until reset,
     * so a change of slice count needs reset before the next checkEdge.
     */
    private static ArrayList<String> lineTop = null;
    private static ArrayList<String> lineBottom = null;
    private static ArrayList<String> columnLeft = null;
    private static ArrayList<String> columnRight = null;

    /**
     * When the home-placed group around dragView fills a border row or column, every other piece
     * has its frameIndex raised by one and is drawn above that group.
     */
    public static void bringFrontCoverByCannotDragIfNeed(PuzzleView dragView) {

        LinkedHashSet<PuzzleView> allFits = checkFit(dragView);
        TLog.i("Tamsin Puzzle", "bring front allFits:" + printFits(allFits));

        // checkFit returns null when dragView is off its home cell, and checkEdge treats null as
        // false, so nothing is reordered then.
        boolean needCheckEdge = checkEdge(allFits);

        if (needCheckEdge) {
            PuzzlePanel puzzlePanel = dragView.getPuzzlePanel();
            if (puzzlePanel == null) {
                return;
            }

            int count = puzzlePanel.getChildCount();

            // Children are collected first because bringToFront reorders the panel's children,
            // which would upset an index loop that moved them directly.
            ArrayList<PuzzleView> list = new ArrayList<>();

            for (int i=0; i < count; i++) {
                View view = puzzlePanel.getChildAt(i);
                if (view instanceof PuzzleView) {
                    PuzzleView child = (PuzzleView) view;

                    if (!allFits.contains(child)) {
                        list.add(child);
                    }
                }
            }

            for (PuzzleView puzzleView : list) {
                puzzleView.puzzleSlice.frameIndex = puzzleView.puzzleSlice.frameIndex + 1;
                puzzleView.bringToFront();
            }
        }
    }

    public static LinkedHashSet<PuzzleView> checkSnap(PuzzleView dragView) {

        // The flood fill adds dragView only by reaching it back through a neighbour that snaps to
        // it, so a lone piece, or one not on a PuzzlePanel, gets a set holding just itself.
        LinkedHashSet<PuzzleView> allFits = checkSnap(null, dragView);
        if (allFits == null || allFits.isEmpty()) {
            if (allFits == null) {
                allFits = new LinkedHashSet<>();
            }
            allFits.add(dragView);
        }

        return allFits;
    }

    private static boolean isSnapPlace(PuzzleView dragView, PuzzleView originView) {
        if (dragView == null || originView == null) {
            return false;
        }

        // Home line and column for both pieces come from their indexes; the pair snaps when, along
        // the axis they share at home, the gap between their home cells equals the gap between
        // their current cells.
        int originColumn = dragView.puzzleSlice.index % PuzzleConfig.get().getSlice();
        int originLine = dragView.puzzleSlice.index / PuzzleConfig.get().getSlice();

        int distColumn = originView.puzzleSlice.index % PuzzleConfig.get().getSlice();
        int distLine = originView.puzzleSlice.index / PuzzleConfig.get().getSlice();

        boolean isSnapPlace = false;

        boolean isSameColumn = originColumn == distColumn && distLine - originLine == originView.puzzleSlice.line - dragView.puzzleSlice.line;
        boolean isSameLine = originLine == distLine && distColumn - originColumn == originView.puzzleSlice.column - dragView.puzzleSlice.column;
        isSnapPlace = isSameColumn || isSameLine;

        return isSnapPlace;
    }


    /**
     * Flood fill from dragView through pieces in its four neighbouring cells whose home cells lie
     * the same way round. One set is shared down the recursion; adding each neighbour before recursing
     * stops cycles between pieces that refer back to each other.
     */
    public static LinkedHashSet<PuzzleView> checkSnap(LinkedHashSet<PuzzleView> allFits, PuzzleView dragView) {
        TLog.i("Tamsin Puzzle", "checkSnap father:" + allFits + " dragView:" + dragView);

        if (dragView == null) {
            return null;
        }

        PuzzlePanel puzzlePanel = dragView.getPuzzlePanel();
        if (puzzlePanel == null) {
            return null;
        }

        int count = puzzlePanel.getChildCount();


        // Children grouped by their current "line_column" position
        Map<String, ArrayList<PuzzleView>> lineGroups = new LinkedHashMap<>();

        // Several pieces can sit on one cell, so each key maps to a list; the map is rebuilt from
        // scratch on every recursive call.
        for (int i=0; i < count; i++) {
            View view = puzzlePanel.getChildAt(i);
            if (view instanceof PuzzleView) {
                PuzzleView child = (PuzzleView) view;

                String key = child.puzzleSlice.line + "_" + child.puzzleSlice.column;
                ArrayList<PuzzleView> group = lineGroups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                }

                group.add(child);

                lineGroups.put(key, group);
            }
        }


        ArrayList<String> neighbourKeys = getSnapKeys(dragView);
       // getSnapKeys returns null only for a null view, which the earlier check already rules out.
       if (neighbourKeys == null) {
            return allFits;
        }

       if (allFits == null) {
           allFits = new LinkedHashSet<>();
       }

        for (int i =0; i < neighbourKeys.size(); i++) {
            String key = neighbourKeys.get(i);
            ArrayList<PuzzleView> neighbours = lineGroups.get(key);

            if (neighbours == null || neighbours.isEmpty()) {
                continue;
            }

            for (PuzzleView neighbour : neighbours) {

                if (neighbour == dragView) {
                    continue;
                }

                if (isSnapPlace(dragView, neighbour) && !allFits.contains(neighbour)) {
                    allFits.add(neighbour);
                    // The recursive call fills and returns this same set, so the addAll below
                    // finds nothing new.
                    LinkedHashSet<PuzzleView> childFit = checkSnap(allFits, neighbour);

                    if (childFit != null && !childFit.isEmpty()) {
                        allFits.addAll(childFit);
                    }
                }
            }
        }

        return allFits;
    }

    /**
     * Returns the keys of the cells above, below, left and right in "line_column" form, in that
     * order. Below and right are added even past the last line or column; those keys match no
     * group and are skipped. A piece at 0_0 gets only 1_0 and 0_1.
     */
    public static ArrayList<String> getSnapKeys(PuzzleView dragView) {
        if (dragView == null) {
            return null;
        }

        int originLine = dragView.puzzleSlice.line;
        int originColumn = dragView.puzzleSlice.column;

        int leftColumn = originColumn - 1;
        int rightColumn = originColumn + 1;

        int topLine = originLine - 1;
        int bottomLine = originLine + 1;

        ArrayList<String> tempKeys = new ArrayList<>();

        if (topLine >= 0) {
            String key = topLine + "_" + originColumn;
            tempKeys.add(key);
        }

        if (bottomLine >= 0) {
            String key = bottomLine + "_" + originColumn;
            tempKeys.add(key);
        }

        if (leftColumn >= 0) {
            String key = originLine +"_" + leftColumn;
            tempKeys.add(key);
        }

        if (rightColumn >= 0) {
            String key = originLine +"_" + rightColumn;
            tempKeys.add(key);
        }
        return tempKeys;
    }

    /**
     * A piece off its home cell, or at home with no home-placed neighbour, can be dragged; a
     * home-placed group that fills a whole border row or column cannot.
     */
    public static boolean isCanDrag(PuzzleView dragView) {
        boolean isCanDrag = false;

        LinkedHashSet<PuzzleView> allFits = checkFit(dragView);
        if (allFits == null || allFits.isEmpty()) {
            isCanDrag = true;
        } else {
            boolean isAllCon = checkEdge(allFits);

            isCanDrag = !isAllCon;
        }

        return isCanDrag;
    }

    /**
     * Returns null when the group fills a border row or column; otherwise returns the home-placed
     * group, or a set holding only dragView when that group is empty or null.
     */
    public static LinkedHashSet<PuzzleView> checkCanDrag(PuzzleView dragView) {

        LinkedHashSet<PuzzleView> allFits = checkFit(dragView);
        TLog.i("Tamsin Puzzle", "allFits:" + printFits(allFits));

        boolean isAllCon = checkEdge(allFits);

        if (isAllCon) {
           return null;
        } else if(allFits == null || allFits.isEmpty()) {
            allFits = new LinkedHashSet<>();
            allFits.add(dragView);
        }

        return allFits;
    }

    // True when the fitted pieces cover a whole edge row or column of the board
    private static boolean checkEdge(LinkedHashSet<PuzzleView> allFits) {
        if (allFits == null || allFits.isEmpty()) {
            return false;
        }

        int slice = PuzzleConfig.get().getSlice();

        // A group with fewer pieces than one row holds cannot fill a row or column.
        if (allFits.size() < slice) {
            return false;
        }

        initEdgeKeysIfNeed();

        ArrayList<String> allFitKeys = new ArrayList<>();
        for (PuzzleView currentView : allFits) {
            allFitKeys.add(currentView.getPuzzleSlice().line + "_" + currentView.puzzleSlice.column);
        }

        // The flag drops at the first missing key and stays down, and the count stops rising
        // there, so a border passes only when every key in it is present; with slice 3, the top
        // row needs 0_0, 0_1 and 0_2.
        boolean hasAllFitLineTopKeys = true;
        int conLineTopKeys = 0;

        for (String lineTopKey : lineTop) {
            if (hasAllFitLineTopKeys && allFitKeys.contains(lineTopKey)) {
                hasAllFitLineTopKeys = true;
            } else {
                hasAllFitLineTopKeys = false;
            }

            if (hasAllFitLineTopKeys) {
                conLineTopKeys += 1;
            }
        }

        if (hasAllFitLineTopKeys && conLineTopKeys >= slice) {
            return true;
        }

        boolean hasAllFitLineBottomKeys = true;
        int conLineBottomKeys = 0;

        for (String lineBottomKey : lineBottom) {
            if (hasAllFitLineBottomKeys && allFitKeys.contains(lineBottomKey)) {
                hasAllFitLineBottomKeys = true;
            } else {
                hasAllFitLineBottomKeys = false;
            }

            if (hasAllFitLineBottomKeys) {
                conLineBottomKeys += 1;
            }
        }

        if (hasAllFitLineBottomKeys && conLineBottomKeys >= slice) {
            return true;
        }


        boolean hasAllFitColumnLeftKeys = true;
        int conColumnLeftKeys = 0;

        for (String columnLeftKey : columnLeft) {
            if (hasAllFitColumnLeftKeys && allFitKeys.contains(columnLeftKey)) {
                hasAllFitColumnLeftKeys = true;
            } else {
                hasAllFitColumnLeftKeys = false;
            }

            if (hasAllFitColumnLeftKeys) {
                conColumnLeftKeys += 1;
            }
        }

        if (hasAllFitColumnLeftKeys && conColumnLeftKeys >= slice) {
            return true;
        }


        boolean hasAllFitColumnRightKeys = true;
        int conColumnRightKeys = 0;

        for (String columnRightKey : columnRight) {
            if (hasAllFitColumnRightKeys && allFitKeys.contains(columnRightKey)) {
                hasAllFitColumnRightKeys = true;
            } else {
                hasAllFitColumnRightKeys = false;
            }

            if (hasAllFitColumnRightKeys) {
                conColumnRightKeys += 1;
            }
        }

        if (hasAllFitColumnRightKeys && conColumnRightKeys >= slice) {
            return true;
        }

        return false;
    }

    private static void initEdgeKeysIfNeed() {
        if (lineTop == null) {
            lineTop = new ArrayList<>();
            for (int i = 0; i < PuzzleConfig.get().getSlice(); i++ ) {
                lineTop.add("0_" + i);
            }
        }

        if (lineBottom == null) {
            lineBottom = new ArrayList<>();
            for (int i = 0; i < PuzzleConfig.get().getSlice(); i++) {
                lineBottom.add((PuzzleConfig.get().getSlice() - 1) + "_" + i);
            }
        }

        if (columnLeft == null) {
            columnLeft = new ArrayList<>();
            for (int i = 0; i < PuzzleConfig.get().getSlice(); i++) {
                columnLeft.add(i + "_0");
            }
        }

        if (columnRight == null) {
            columnRight = new ArrayList<>();
            for (int i = 0; i < PuzzleConfig.get().getSlice(); i++) {
                columnRight.add(i + "_" + (PuzzleConfig.get().getSlice() - 1) );
            }
        }
    }



    /**
     * Starts a fresh flood fill; returns null when dragView is off its home cell or not on a
     * PuzzlePanel.
     */
    public static LinkedHashSet<PuzzleView> checkFit(PuzzleView dragView) {
        return checkFit(null, dragView);
    }

    public static LinkedHashSet<PuzzleView> checkFit(LinkedHashSet<PuzzleView> allFits, PuzzleView dragView) {
        if (dragView == null) {
            return null;
        }

        PuzzlePanel puzzlePanel = dragView.getPuzzlePanel();
        if (puzzlePanel == null) {
            return null;
        }

        int count = puzzlePanel.getChildCount();



        // Only a piece in its home cell starts a group, and neighbours join when they are in their
        // own home cells.
        boolean isRightPlace = isInRightPlace(dragView);

        if (!isRightPlace) {
            return null;
        }

        Map<String, ArrayList<PuzzleView>> lineGroups = new LinkedHashMap<>();

        for (int i = 0; i < count; i++) {
            View view = puzzlePanel.getChildAt(i);
            if (view instanceof PuzzleView) {
                PuzzleView child = (PuzzleView) view;

                String key = child.puzzleSlice.line + "_" + child.puzzleSlice.column;
                ArrayList<PuzzleView> group = lineGroups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                }

                group.add(child);

                lineGroups.put(key, group);
            }
        }


        ArrayList<String> neighbourKeys = getSnapKeys(dragView);
        if (neighbourKeys == null) {
            return allFits;
        }

        if (allFits == null) {
            allFits = new LinkedHashSet<>();
        }

        for (int i = 0; i < neighbourKeys.size(); i++) {
            String key = neighbourKeys.get(i);
            ArrayList<PuzzleView> neighbours = lineGroups.get(key);

            if (neighbours == null || neighbours.isEmpty()) {
                continue;
            }

            for (PuzzleView neighbour : neighbours) {

                if (neighbour == dragView) {
                    continue;
                }

                if (isInRightPlace(neighbour) && !allFits.contains(neighbour)) {
                    allFits.add(neighbour);
                    // As in checkSnap, the recursion hands back this same set.
                    LinkedHashSet<PuzzleView> childFit = checkFit(allFits, neighbour);

                    if (childFit != null && !childFit.isEmpty()) {
                        allFits.addAll(childFit);
                    }
                }
            }
        }

        return allFits;
    }

    private static boolean isInRightPlace(PuzzleView dragView) {
        if (dragView == null) {
            return false;
        }
        int originColumn = dragView.puzzleSlice.index % PuzzleConfig.get().getSlice();
        int originLine = dragView.puzzleSlice.index / PuzzleConfig.get().getSlice();
        return originColumn == dragView.puzzleSlice.column && originLine == dragView.puzzleSlice.line;
    }


    /**
     * Lists every border cell key row by row; i and j stay below slice, so the modulo leaves them
     * unchanged. With slice 3, that is every cell except 1_1, and the log joins the keys with a
     * full-width comma.
     */
    private ArrayList<String> getEdgeKeys() {
        StringBuilder edge = new StringBuilder();

        ArrayList<String> edges = new ArrayList<>();

        int availableEdgeIndex = PuzzleConfig.get().getSlice() - 1;
        for (int i = 0; i < PuzzleConfig.get().getSlice(); i++) {
            for (int j = 0; j < PuzzleConfig.get().getSlice(); j++) {

                boolean isLineEdge = i % PuzzleConfig.get().getSlice() == 0 || i % PuzzleConfig.get().getSlice() == availableEdgeIndex;
                boolean isColumnEdge = j % PuzzleConfig.get().getSlice() == 0 || j % PuzzleConfig.get().getSlice() == availableEdgeIndex;

                if (isLineEdge || isColumnEdge) {
                    edges.add(i + "_" + j);
                    edge.append(i + "_" + j);
                    edge.append("，");
                }
            }
        }

        TLog.i("Tamsin Puzzle", "edge:" + edge.toString());

        return edges;
    }


    /**
     * dragView must be on a PuzzlePanel, or getMeasuredWidth is called on null; the panel width
     * alone sets the cell size for both lines and columns.
     */
    public static void calculateViewPosition(final PuzzleView dragView, final PuzzleView.OnDragListener onDragListener) {
        float viewX = dragView.getX();
        float viewY = dragView.getY();

        float panelSize = dragView.getPuzzlePanel().getMeasuredWidth();
        int slice =PuzzleConfig.get().getSlice();
        float singleSize = panelSize / slice;

        // The nearest resting position wins: with the overlap border added back, cell c takes
        // positions from (c - 0.5) * s up to (c + 0.5) * s, so a piece whose centre lies inside a
        // cell takes that cell; with s = 100 and overlap * scale = 20, column 2 rests at 180 and
        // maps back to 2.
        int line = Math.round((viewY + dragView.puzzleSlice.overlap * dragView.puzzleSlice.scale) / singleSize);
        int column = Math.round((viewX + dragView.puzzleSlice.overlap * dragView.puzzleSlice.scale) / singleSize);

        // Clamping puts a piece dropped outside the board on the nearest border cell; a rounded
        // line of -1 becomes 0, and slice becomes slice - 1.
        if (line < 0) {
            line = 0;
        } else if (line > slice - 1) {
            line = slice - 1;
        }

        if (column < 0) {
            column = 0;
        } else if (column > slice - 1) {
            column = slice - 1;
        }

        // The new cell is written at once, before the animation runs, so group checks made during
        // the slide already see the piece there.
        dragView.puzzleSlice.column = column;
        dragView.puzzleSlice.line = line;

        // The reverse of the rounding above, so the resting position maps back to the same cell.
        float translationX = singleSize * column - dragView.puzzleSlice.overlap * dragView.puzzleSlice.scale;
        float translationY = singleSize * line - dragView.puzzleSlice.overlap * dragView.puzzleSlice.scale;

        // Anim X
        {
            // X and Y run as two separate 300 ms decelerating animators that start from the
            // current position. The boolean passed to both caches is true for the X animator and
            // false for the Y one, and each listener also receives onDragListener.
            ValueAnimatorTarget animatorTarget = ValueAnimatorCache.ofFloat(viewX, translationX);
            ValueAnimator valueAnimator = animatorTarget.getValueAnimator();

            PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener = PuzzleAnimatorUpdateListenerCache.of(dragView, true);
            valueAnimator.addUpdateListener(puzzleAnimatorUpdateListener);

            valueAnimator.addListener(PuzzleAnimatorListenerCache.of(dragView, true, animatorTarget, puzzleAnimatorUpdateListener, onDragListener));

            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new DecelerateInterpolator(1F));
            valueAnimator.start();
        }

        // Anim Y
        {
            ValueAnimatorTarget animatorTarget = ValueAnimatorCache.ofFloat(viewY, translationY);
            ValueAnimator valueAnimator = animatorTarget.getValueAnimator();

            PuzzleAnimatorUpdateListener puzzleAnimatorUpdateListener = PuzzleAnimatorUpdateListenerCache.of(dragView, false);
            valueAnimator.addUpdateListener(puzzleAnimatorUpdateListener);

            valueAnimator.addListener(PuzzleAnimatorListenerCache.of(dragView, false, animatorTarget, puzzleAnimatorUpdateListener, onDragListener));

            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new DecelerateInterpolator(1F));
            valueAnimator.start();
        }
    }

    /**
     * Clears the border key caches, so the next checkEdge rebuilds them from the current slice
     * count.
     */
    public static void reset() {
        lineTop = null;
        lineBottom = null;
        columnLeft = null;
        columnRight = null;
    }

    /**
     * Joins the group's indexes with "-", trailing dash included, as in "3-4-7-"; a null or empty
     * set gives an empty string.
     */
    public static String printFits(LinkedHashSet<PuzzleView> allFits) {
        ArrayList<PuzzleView> list = new ArrayList<>();

        if (allFits != null && !allFits.isEmpty()) {
            list.addAll(allFits);
        }

        StringBuilder sb = new StringBuilder();

        for (PuzzleView dragView : list) {
            sb.append(dragView.puzzleSlice.index);
            sb.append("-");
        }

        return sb.toString();
    }
}
