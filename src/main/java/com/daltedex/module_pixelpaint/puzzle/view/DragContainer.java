/*
 * Layout that draws a dragged child itself instead of using the system drag shadow. startDragChild
 * records the child and starts a platform drag with a shadow builder that paints nothing. On each
 * drag event, dispatchDragEvent tracks the pointer in container coordinates and invalidates. While
 * a drag is active, dispatchDraw paints the child centred on that point. After a drop the painting
 * is clipped away, and when the drag ends the child is removed from the container.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import com.daltedex.base.tplog.TLog;

public class DragContainer extends ConstraintLayout {

    public static final String TAG = "PuzzleActivity";

    /**
     * Pointer position in this container's coordinates; the drawn child is centred on it.
     */
    private float mDragX;
    private float mDragY;
    /**
     * Set on drop so the shadow stops showing before the drag-ended event clears isDragging.
     */
    protected boolean isDrop = false;
    protected boolean isDragging;

    public DragContainer(Context context) {
        super(context, null);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Stores the child so dispatchDraw can paint it and ACTION_DRAG_ENDED can remove it; the child
     * itself is passed to startDrag as the drag's local state.
     */
    public boolean startDragChild(View child, ClipData data, Object localState, int flags) {
        target = child;
        return child.startDrag(data, new EmptyDragShadowBuilder(child), child, flags);
    }

    private View target;


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TLog.i(TAG, "dispatchDraw--==--");
        // The shadow is painted after the children, so it sits above them; save and restore keep
        // the translation from reaching later drawing.
        if (isDragging && target != null) {
            TLog.i(TAG, "dispatchDraw--target--" + target);
            canvas.save();
            drawDragShadow(canvas);
            canvas.restore();
        } else {
            TLog.i(TAG, "dispatchDraw clear--xxx==");
        }
    }

    float lastY = 0;
    float totalHeight = 0;

    protected void drawDragShadow(Canvas canvas) {
        int height = target.getHeight();
        int width = target.getWidth();
        // Centres the child on the pointer: a 100x80 child at pointer (300, 200) is drawn from
        // (250, 160).
        float canvasX = mDragX - (float) width / 2;
        float canvasY = mDragY - (float) height / 2;

        TLog.i(TAG, "drawDragShadow--mDragX--" + mDragX + "--mDragY==" + mDragY);
        TLog.i(TAG, "drawDragShadow--w--" + width + "--h==" + height);
        canvas.translate(canvasX, canvasY);
        if (isDrop) {
            // 放下后不再绘制拖动影子
            canvas.clipRect(0, 0, 0, 0);
        }
        // Draws the child's whole view tree into the translated canvas, so the shadow matches its
        // current look.
        target.draw(canvas);
        TLog.i(TAG, "drawDragShadow--xxx==" + canvasX + "--yyy==" + canvasY);
    }

    @Override
    public boolean dispatchDragEvent(DragEvent event) {
        TLog.i(TAG, "dispatchDragEvent--DragEvent==" + event.getAction());
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                int[] startLocation = new int[2];
                getLocationOnScreen(startLocation);
                // Subtracts this container's on-screen position from the event coordinates.
                mDragX = event.getX() - startLocation[0];
                mDragY = event.getY() - startLocation[1];
                isDragging = true;
                isDrop = false;
                break;
            case DragEvent.ACTION_DROP:
                int[] dropLocation = new int[2];
                getLocationOnScreen(dropLocation);
                mDragX = event.getX() - dropLocation[0];
                mDragY = event.getY() - dropLocation[1];
                isDrop = true;
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Ending the drag takes the dragged child out of this container, whether or not it
                // was dropped here.
                removeView(target);
                lastY = 0;
                totalHeight = 0;
                isDragging = false;
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                int[] exitLocation = new int[2];
                getLocationOnScreen(exitLocation);
                mDragX = event.getX() - exitLocation[0];
                mDragY = event.getY() - exitLocation[1];
                break;
            default:
                // Other actions, such as location updates, use the event coordinates as given.
                mDragX = event.getX();
                mDragY = event.getY();
                break;
        }

        // Redraws on every drag event so the shadow follows the pointer; the event is still passed
        // on so children receive it.
        invalidate();
        return super.dispatchDragEvent(event);
    }

    /**
     * Shadow builder whose onDrawShadow paints nothing. The system shadow stays invisible, while
     * its size and touch point stay those of the view.
     */
    private static class EmptyDragShadowBuilder extends View.DragShadowBuilder {

        EmptyDragShadowBuilder(View dragView) {
            super(dragView);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {

        }
    }
}
