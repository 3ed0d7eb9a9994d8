/*
 * Board that holds puzzle pieces as PuzzleView children and judges how many sit in their home
 * cell. Pieces arrive through restore, from saved PuzzleSlice records, or through attachItem and
 * addItem. Each piece gets a drag listener that forwards events to the panel's OnItemDragListener
 * and raises the piece's frameIndex. Glide loads each piece's image from the configured assets
 * folder. getSnapshot collects the slices for saving, while getProgress and checkWin compare each
 * slice's line and column with the cell its index belongs to.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.framework.SourceWrapper;
import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.util.ValueOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzlePanel extends ConstraintLayout {

    public PuzzlePanel(Context context) {
        super(context);
    }

    public PuzzlePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzlePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after measuring, because cell size comes from the measured width. Before layout the
     * width is 0, and every piece lands at minus overlap times scale.
     */
    public void restore(List<PuzzleSlice> puzzleSlices) {
        if (puzzleSlices == null || puzzleSlices.isEmpty()) {
            return;
        }

        // Sorting by frameIndex in ascending order adds the most recently dragged piece last, so
        // it is drawn on top. Null entries compare equal and are skipped below.
        Collections.sort(puzzleSlices, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            }
            return o1.frameIndex - o2.frameIndex;
        });

        // New drags continue numbering above the highest saved frameIndex.
        maxFrameIndex = puzzleSlices.get(puzzleSlices.size() - 1).frameIndex;

        for (PuzzleSlice puzzleSlice : puzzleSlices) {
            if (puzzleSlice == null) {
                continue;
            }
            float sliceSize = getMeasuredWidth() / (float) PuzzleConfig.get().getSlice();
            float x = puzzleSlice.column * sliceSize - puzzleSlice.overlap * puzzleSlice.scale;
            float y = puzzleSlice.line * sliceSize - puzzleSlice.overlap * puzzleSlice.scale;
            addItem(puzzleSlice, x, y);
        }
    }

    public ArrayList<PuzzleSlice> getSnapshot() {
        int count = getChildCount();
        ArrayList<PuzzleSlice> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView) {
                list.add(((PuzzleView) child).getPuzzleSlice());
            }
        }
        return list;
    }

    /**
     * Fraction of all slice-squared pieces that sit in their home cell: 12 correct out of 16 gives
     * 0.75. Pieces not yet on the panel count as wrong.
     */
    public float getProgress() {
        int count = getChildCount();
        int correctCount = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView) {
                if (isInRightPlace(((PuzzleView) child))) {
                    correctCount++;
                }
            }
        }
        int totalItemCount = ValueOf.toInt(Math.pow(PuzzleConfig.get().getSlice(), 2));
        return (float) correctCount / totalItemCount;
    }

    /**
     * Needs at least slice-squared children and every PuzzleView child in place; it returns false
     * on the first misplaced piece.
     */
    public boolean checkWin() {
        int count = getChildCount();

        int totalItemCount = ValueOf.toInt(Math.pow(PuzzleConfig.get().getSlice(), 2));
        if (count < totalItemCount) {
            return false;
        }
        int correctCount = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView) {
                if (isInRightPlace(((PuzzleView) child))) {
                    correctCount++;
                } else {
                    return false;
                }
            }
        }
        if (correctCount < totalItemCount) {
            return false;
        }
        return true;
    }

    /**
     * Creates the piece, then lets the helper compute its final position, passing the drag
     * listener that addItem just installed.
     */
    public void attachItem(int index, float viewX, float viewY) {
        TLog.i("Demo Puzzle", "index:" + index + " x:" + viewX + " y:" + viewY);
        PuzzleView puzzleView = addItem(index, viewX, viewY);
        PuzzleViewHelper.calculateViewPosition(puzzleView, puzzleView.getOnDragListener());
    }

    /**
     * Shows an existing piece view again before adding it. The view must not already have a
     * parent, since addView rejects a view that has one.
     */
    public void attachItem(PuzzleView puzzleView, float viewX, float viewY) {
        puzzleView.setVisibility(View.VISIBLE);
        addItem(puzzleView, viewX, viewY);
        PuzzleViewHelper.calculateViewPosition(puzzleView, puzzleView.getOnDragListener());
    }

    /**
     * Builds a fresh slice from the current PuzzleConfig; line, column and frameIndex stay 0 until
     * placement sets them.
     */
    public PuzzleView addItem(int index, float viewX, float viewY) {
        PuzzleView puzzleView = new PuzzleView(getContext());

        PuzzleSlice puzzleSlice = new PuzzleSlice();
        puzzleSlice.index = index;
        puzzleSlice.imageId = PuzzleConfig.get().getGameId();
        puzzleSlice.scale = PuzzleConfig.get().getScale();
        puzzleSlice.width = PuzzleConfig.get().getSliceSize();
        puzzleSlice.height = PuzzleConfig.get().getSliceSize();
        puzzleSlice.overlap = PuzzleConfig.get().getOverlap();
        puzzleView.setPuzzleSlice(puzzleSlice);

        addItem(puzzleView, viewX, viewY);
        return puzzleView;
    }

    public PuzzleView addItem(PuzzleSlice puzzleSlice, float viewX, float viewY) {
        PuzzleView puzzleView = new PuzzleView(getContext());
        puzzleView.setPuzzleSlice(puzzleSlice);
        addItem(puzzleView, viewX, viewY);
        return puzzleView;
    }

    public void addItem(PuzzleView puzzleView) {
        addItem(puzzleView, 0, 0);
    }

    /**
     * Lays the piece out at its slice size times scale, resets view scaling to 1 and positions it
     * in panel coordinates. Its image is the file numbered index + 1 in the assets folder, so
     * index 0 loads 1.png.
     */
    public void addItem(PuzzleView puzzleView, float viewX, float viewY) {
        float scale = puzzleView.puzzleSlice.scale;
        puzzleView.setOnDragListener(new PuzzleView.OnDragListener() {
            @Override
            public void onDragStart(PuzzleView puzzleImageView) {
                if (onItemDragListener != null) {
                    onItemDragListener.onItemDragStart(puzzleImageView.puzzleSlice.index, puzzleImageView);
                }
                // Each drag start gives the piece the next frameIndex, so the saved order shows
                // which piece was touched last.
                maxFrameIndex += 1;
                puzzleImageView.puzzleSlice.frameIndex = maxFrameIndex;
            }

            @Override
            public void onDragging(PuzzleView puzzleImageView, float xByParent, float yByParent) {
                if (onItemDragListener != null) {
                    onItemDragListener.onItemDragging(puzzleImageView.puzzleSlice.index, puzzleImageView,
                            xByParent, yByParent);
                }
            }

            @Override
            public void onDragEnd(PuzzleView puzzleImageView) {
                if (onItemDragListener != null) {
                    onItemDragListener.onItemDragEnd(puzzleImageView.puzzleSlice.index, puzzleImageView);
                }
                // Raising the dropped piece keeps the drawing order in step with the order stored
                // in frameIndex.
                puzzleImageView.bringToFront();
            }

            @Override
            public boolean onDragConsume(PuzzleView puzzleImageView, float xByParent, float yByParent) {
                // The outer listener decides whether a drop at this point is consumed; with no
                // listener set, nothing is.
                if (onItemDragListener != null) {
                    return onItemDragListener.onItemDragConsume(puzzleImageView.puzzleSlice.index, puzzleImageView,
                            xByParent, yByParent);
                } else {
                    return false;
                }
            }
        });
        addView(puzzleView, new LayoutParams((int) (puzzleView.puzzleSlice.width * scale), (int) (puzzleView.puzzleSlice.height * scale)));
        puzzleView.setScaleX(1f);
        puzzleView.setScaleY(1f);
        puzzleView.setX(viewX);
        puzzleView.setY(viewY);
        Glide.with(getContext())
                .load(Uri.parse(SourceWrapper.file(PuzzleConfig.get().getAssetsFolderPath() + (puzzleView.puzzleSlice.index + 1) + ".png")))
                .placeholder(0)
                .into(puzzleView);
    }

    private boolean isInRightPlace(PuzzleView puzzleView) {
        if (puzzleView == null) {
            return false;
        }
        int x = puzzleView.puzzleSlice.index % PuzzleConfig.get().getSlice();
        int y = puzzleView.puzzleSlice.index / PuzzleConfig.get().getSlice();
        return x == puzzleView.puzzleSlice.column &&
                y == puzzleView.puzzleSlice.line;
    }

    public interface OnItemDragListener {
        void onItemDragStart(int index, PuzzleView item);

        void onItemDragEnd(int index, PuzzleView item);

        void onItemDragging(int index, PuzzleView item, float x, float y);

        boolean onItemDragConsume(int index, PuzzleView item, float x, float y);
    }

    public OnItemDragListener getOnItemDragListener() {
        return onItemDragListener;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    OnItemDragListener onItemDragListener;
    /**
     * Highest frameIndex handed out so far; restore sets it and each drag start raises it.
     */
    public int maxFrameIndex;
}
