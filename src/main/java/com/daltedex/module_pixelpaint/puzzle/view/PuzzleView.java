/*
 * A puzzle piece image that follows the finger and, on release, either hands the drop point to an
 * OnDragListener or snaps itself to the nearest board cell through PuzzleViewHelper. ACTION_DOWN
 * decides whether the piece may move and stores the group from checkSnap in canDrags. MOVE, UP and
 * CANCEL return false while that group is null or empty. The PuzzleSlice holds the piece's home
 * index and its current line and column, and the helper reads and writes those fields directly.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;

import java.util.LinkedHashSet;
import java.util.Objects;

public class PuzzleView extends AppCompatImageView {
    /**
     * Drag callbacks; the coordinates passed are in the parent panel's space, computed as
     * getX()/getY() plus the touch offset inside the view.
     */
    interface OnDragListener {
        boolean onDragConsume(PuzzleView dragView, float viewX, float viewY);
        void onDragging(PuzzleView dragView, float viewX, float viewY);
        void onDragStart(PuzzleView dragView);
        void onDragEnd(PuzzleView dragView);
    }


    public PuzzleView(Context context) {
        super(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float moveX, moveY;
    LinkedHashSet<PuzzleView> canDrags = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // The grab point inside the view, kept for the whole gesture, so the same spot of
                // the piece stays under the finger as the view moves.
                moveX = event.getX();
                moveY = event.getY();

                // onDragStart fires even for a piece that the check below then refuses.
                if (onDragListener != null) {
                    onDragListener.onDragStart(this);
                }

                // Returning false from DOWN means this view gets no MOVE or UP events for the rest
                // of the gesture.
                if (!PuzzleViewHelper.isCanDrag(this)) {
                    return false;
                }

                // The group of pieces in neighbouring cells that are neighbours the same way round
                // in the solved picture; it always holds at least this view.
                canDrags = PuzzleViewHelper.checkSnap(this);
                TLog.i("Tamsin Puzzle", "canDrags:" + PuzzleViewHelper.printFits(canDrags));
            } break;

            case MotionEvent.ACTION_MOVE:
            {
                // Only this view is moved here; canDrags acts only as the sign that DOWN accepted
                // the drag.
                if (canDrags == null || canDrags.isEmpty()) {
                    return false;
                }

                // getX() is left plus translationX, so writing getX() plus the finger's offset
                // into the translation shifts the piece by that offset while left is 0; with
                // getX() 50, grab point 10 and touch at 25, the translation becomes 65.
                float translationX = getX() + (event.getX() - moveX);
                float translationY = getY() + (event.getY() - moveY);

                setTranslationX(translationX);
                setTranslationY(translationY);

                // Read after the translation is set, so this is the touch point in panel
                // coordinates.
                float realX = getX() + event.getX();
                float realY = getY() + event.getY();

                TLog.i("Tamsin Puzzle", "dragging getX:" + realX + " getY:" + realY);

                if (onDragListener != null) {
                    onDragListener.onDragging(this, realX, realY);
                }

            } break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                if (canDrags == null || canDrags.isEmpty()) {
                    return false;
                }

                float upX = getX() + event.getX();
                float upY = getY() + event.getY();
                TLog.i("brannor", "upX:" + upX + " upY:" + upY);

                // If the listener takes the drop, nothing more happens here; if it declines, the
                // piece snaps to a cell. With no listener set, the piece does not snap.
                if (onDragListener != null && !onDragListener.onDragConsume(this, upX, upY)) {
                    PuzzleViewHelper.calculateViewPosition(this, onDragListener);
                }

            } break;
        }
        return true;
    }

    /**
     * equals and hashCode read this field, so replacing it changes how the view is matched inside
     * the helper's sets.
     */
    PuzzleSlice puzzleSlice = new PuzzleSlice();

    public void setPuzzleSlice(PuzzleSlice puzzleSlice) {
        // The slice is stored before the size check, so a throw still leaves the new slice in
        // place.
        this.puzzleSlice = puzzleSlice;
        if (puzzleSlice.width <= 0 || puzzleSlice.height <= 0) {
            throw new RuntimeException("PuzzleSlice must set width and height first.");
        }
    }

    private boolean isInRightPlace(PuzzleView puzzleView) {

        if (puzzleView == null) {
            return false;
        }

        int originColumn = puzzleView.puzzleSlice.index % PuzzleConfig.get().getSlice();
        int originLine = puzzleView.puzzleSlice.index / PuzzleConfig.get().getSlice();

        return originColumn == puzzleView.puzzleSlice.column && originLine == puzzleView.puzzleSlice.line;
    }

    public PuzzlePanel getPuzzlePanel() {
        ViewParent parent = getParent();
        if (parent instanceof PuzzlePanel) {
            return (PuzzlePanel) parent;
        }
        return null;
    }

    private OnDragListener onDragListener;

    public PuzzleView.OnDragListener getOnDragListener() {
        return onDragListener;
    }

    public void setOnDragListener(PuzzleView.OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    /**
     * Equality follows the slice alone, so the LinkedHashSet groups in PuzzleViewHelper treat
     * views with equal slices as one entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
        { return true; }
        if (o == null || getClass() != o.getClass())
        { return false; }
        PuzzleView puzzleView = (PuzzleView) o;
        return puzzleSlice.equals(puzzleView.puzzleSlice);
    }

    @Override
    public int hashCode() {

        return Objects.hash(puzzleSlice);
    }

    public PuzzleSlice getPuzzleSlice() {
        return puzzleSlice;
    }
}
