/*
 * Runs an ItemTouchHelper callback for a horizontal strip of puzzle pieces held by
 * PuzzleBlockAdapter. Horizontal drags reorder the adapter's list through onMove.
 * onSelectedChanged records the selected item's centre, and onChildDraw compares the vertical drag
 * offset against it. Past that point, the piece is rebuilt as a PuzzleView, handed to the
 * DragContainer as a drag, and removed from the list. clearView resets the hand-off flag and
 * reinserts any item removed by onSwiped. setBlockAdapter and setDragContainer must be called
 * before any gesture, because both fields are used without null checks.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.framework.SourceWrapper;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.puzzle.view.DragContainer;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleView;

public class DragItemHelperCallback extends ItemTouchHelper.Callback {
    private PuzzleBlockAdapter mBlockAdapter;
    private int mShadowWidth;
    private DragContainer mDragContainer;
    /**
     * Position and id of the piece last handed to the drag container; set only in onChildDraw and
     * read through the getters.
     */
    private int mSwipePosition;
    private int mSwipeValue;
    /**
     * Set by onSwiped so that clearView puts the swiped item back at removePosition with
     * removeItemId.
     */
    private boolean isRemoveHolder = false;
    private int removePosition;
    private int removeItemId;

    public DragItemHelperCallback(int mShadowWidth) {
        this.mShadowWidth = mShadowWidth;
    }

    public void setBlockAdapter(PuzzleBlockAdapter mBlockAdapter) {
        this.mBlockAdapter = mBlockAdapter;
    }

    public void setDragContainer(DragContainer dragContainer) {
        this.mDragContainer = dragContainer;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are LEFT and RIGHT only, so onMove reorders horizontally; the swipe flags
        // cover all four directions but take effect only through an explicit swipe start, since
        // item swipe is disabled.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                ItemTouchHelper.LEFT | ItemTouchHelper.UP
                        | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        TLog.i("cloud_test", "touch helper onMove");
        // Swaps the two list entries and notifies the move; returning true tells the helper that
        // the reorder happened.
        mBlockAdapter.swap(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        TLog.i("cloud_test", "touch helper onSwiped");
        isRemoveHolder = true;
        // Position and id are captured before removed(), because afterwards the adapter position
        // no longer maps to this item.
        removePosition = viewHolder.getAdapterPosition();
        removeItemId = (int) mBlockAdapter.getItemId(viewHolder.getAdapterPosition());
        mBlockAdapter.removed(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        TLog.i("cloud_test", "touch helper onSelectedChanged actionState==" + actionState + "viewHolder=" + viewHolder);
        // The helper passes a null holder when the selection ends, so the centre is only recorded
        // for a real selection.
        if (viewHolder != null) {
            final View shadowView = viewHolder.itemView;
            float x = shadowView.getX();
            float y = shadowView.getY();
            int width = shadowView.getWidth();
            int height = shadowView.getHeight();

            // Centre of the item inside its parent. For example, an item at y=40 with height 120
            // gives halfBottomY=100.
            halfBottomX = x + width / 2.0f;
            halfBottomY = y + height / 2.0f;
            TLog.i("cloud_test", "onSelectedChanged halfBottomX=" + halfBottomX + " halfBottomY=" + halfBottomY);
            TLog.e("cloud_test", "onSelectedChanged getX=" + viewHolder.itemView.getX() + " getY=" + viewHolder.itemView.getY());
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        TLog.i("cloud_test", "touch helper clearView viewHolder=" + viewHolder);
        // Clearing the flag lets the next gesture trigger a hand-off again.
        isSwipe = false;
        if (isRemoveHolder) {
            isRemoveHolder = false;
            mBlockAdapter.inserted(removePosition, removeItemId);
        }
    }

    public int getSwipePosition() {
        return mSwipePosition;
    }

    public int getSwipeValue() {
        return mSwipeValue;
    }

    /**
     * Builds a square drag shadow of the given width with the touch point at its centre, and
     * scales the view to fit that square.
     */
    class BlockDragShadowBuilder extends View.DragShadowBuilder {
        private int mShadowWidth;
        private Point mScaleFactor;

        public BlockDragShadowBuilder(View view, int width) {
            super(view);
            this.mShadowWidth = width;
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            View view = getView();
            if (view == null) {
                return;
            }

            outShadowSize.set(mShadowWidth, mShadowWidth);
            outShadowTouchPoint.set(mShadowWidth / 2, mShadowWidth / 2);

            int width = mShadowWidth;
            int height = mShadowWidth;
            outShadowSize.set(width, height);
            outShadowTouchPoint.set(width / 2, height / 2);

            // Keeps the shadow size for onDrawShadow, which the framework calls after the metrics.
            // A 200 shadow for a 400x400 view draws at scale 0.5.
            mScaleFactor = outShadowSize;

        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            View view = getView();
            if (view == null) {
                return;
            }

            canvas.scale(
                    (float) mScaleFactor.x / view.getWidth(),
                    (float) mScaleFactor.y / view.getHeight());
            view.draw(canvas);
        }
    }

    /**
     * Centre of the selected item, written by onSelectedChanged; only the y value takes part in
     * the hand-off test.
     */
    float halfBottomX;
    float halfBottomY;

    /**
     * Ensures the hand-off in onChildDraw happens once per gesture, in either vertical direction.
     */
    boolean isSwipe = false;

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        TLog.i("cloud_test", "onChildDraw dX=" + dX + " dY=" + dY);
        TLog.e("cloud_test", "onChildDraw halfBottomX=" + halfBottomX + " halfBottomY=" + halfBottomY);
        // Once the item is dragged vertically beyond its own centre, hand it over to the drag container
        if (halfBottomY < Math.abs(dY) && !isSwipe) {
            // With halfBottomY=100, a dY of -130 gives an absolute value of 130, which exceeds 100
            // and starts the hand-off; an id of -1 aborts it.
            int itemId = (int) mBlockAdapter.getItemId(viewHolder.getAdapterPosition());
            if (itemId == -1) {
                return;
            }
            isSwipe = true;
            mSwipePosition = viewHolder.getAdapterPosition();
            TLog.e("cloud_test", "onChildDraw halfBottomY <= dY");
            mSwipeValue = itemId;
            TLog.i("cloud_test", "onChildDraw item id==" + itemId);
            // The drag view is created and the drag started with the item id as its local state
            // before the item leaves the list.
            mDragContainer.startDragChild(createDragView(viewHolder, itemId), null, itemId, View.DRAG_FLAG_OPAQUE);
            mBlockAdapter.removed(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Builds a PuzzleView for the piece from PuzzleConfig and adds it invisible at child index 0
     * of the container. It is sized scale*sliceSize (for example 0.5*265 truncates to 132), shown
     * at half scale, and placed at the item's window coordinates.
     */
    private View createDragView(RecyclerView.ViewHolder viewHolder, int itemId) {
        PuzzleView puzzleView = new PuzzleView(mDragContainer.getContext());
        PuzzleSlice puzzleSlice = new PuzzleSlice();
        puzzleSlice.index = itemId;
        puzzleSlice.imageId = PuzzleConfig.get().getGameId();
        puzzleSlice.scale = PuzzleConfig.get().getScale();
        puzzleSlice.width = PuzzleConfig.get().getSliceSize();
        puzzleSlice.height = PuzzleConfig.get().getSliceSize();
        puzzleSlice.overlap = PuzzleConfig.get().getOverlap();
        puzzleView.setPuzzleSlice(puzzleSlice);

        int viewSize = (int) (PuzzleConfig.get().getScale() * PuzzleConfig.get().getSliceSize());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(viewSize, viewSize);

        puzzleView.setVisibility(View.INVISIBLE);
        mDragContainer.addView(puzzleView, 0, layoutParams);

        int[] location = new int[2];
        viewHolder.itemView.getLocationInWindow(location);
        TLog.i("cloud_test", "createDragView location 0==" + location[0] + "  1=" + location[1]);

        puzzleView.setScaleX(0.5f);
        puzzleView.setScaleY(0.5f);

        puzzleView.setX(location[0]);
        puzzleView.setY(location[1]);

        // Piece files are numbered from one, so item id 0 loads 1.png from the configured assets
        // folder.
        Glide.with(BaseUtil.getAppContext()).load(Uri.parse(SourceWrapper.file(PuzzleConfig.get().getAssetsFolderPath()
                + (itemId + 1) + ".png"))).placeholder(0).into(puzzleView);
        return puzzleView;
    }
}
