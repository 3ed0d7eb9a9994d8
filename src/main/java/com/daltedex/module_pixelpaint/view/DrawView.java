/*
 * Holds the grid geometry (cellSize, left, top), which fit, doScale, doScroll, shrink and
 * doAnimate change, with keepInView clamping after a zoom or scroll. Painting comes from three
 * sources: doUserPaint goes through paintAt, while boomAt and the autoDraw runnable go through
 * paintRight. Each builds a list of ops {row, col, colour id or -1 for erased} and hands it to
 * changed, which records the batch, redraws and notifies the host activity. init must run before
 * render and before any painting, scaling or auto-draw call.
 */
package com.daltedex.module_pixelpaint.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity.DrawActivityExp;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.util.OpStreamManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour-by-number canvas. It draws the host's RoundData (unpainted cells faint in their
 * unpainted colour with their number, painted cells in the colour put on them), zooms and pans as
 * the host's touch listener asks, and paints into that same RoundData. Each change is recorded in
 * the image's op stream and reported to the host (updateProgress, updateColorStatus,
 * paintCorrectRect). Cells painted right stay as they are.
 */
public class DrawView extends View {
    /**
     * Radius in cells of boomAt's disc. With 3, the cells whose squared offset is at most 9 are
     * painted, which is 29 cells when the disc lies fully inside the grid.
     */
    private static final int BOOM_RADIUS = 3;

    /**
     * Below this cell size a tap only zooms in; a tap zooms to middleCellSize.
     */
    public float minCellSize;
    public float middleCellSize;
    /**
     * The upper bound for doScale, unless fitting the whole picture already needs bigger cells.
     */
    private float maxCellSize;
    /**
     * True while a long-press drag paints; the magnifier shows then.
     */
    public boolean isDrawing;
    /**
     * While set, paints clear the wrong colour off cells instead.
     */
    public boolean isEraser;
    public boolean isSBML;
    public int drawOperation;
    public int longPressMode;
    public int colorId = -1;

    private RoundData roundData;
    /**
     * Both tables are indexed by colour id. paintColors comes from entry [0] and fills painted
     * cells; cellColors comes from entry [1] and tints unpainted cells.
     */
    private int[] paintColors;
    private int[] cellColors;
    private int curId;
    /**
     * The paint colour is protected: it paints only cells of its own number.
     */
    private boolean protect;
    /**
     * Stays null when the context is neither host activity; changes are then drawn but not
     * recorded.
     */
    private OpStreamManager opStreamManager;
    /**
     * On-screen size of a cell and the top-left corner of the grid, in view pixels.
     */
    private float cellSize;
    private float left;
    private float top;
    private float magnifierX;
    private float magnifierY;
    private int autoDrawInterval;
    /**
     * Only one animation drives the geometry at a time; start cancels the one before.
     */
    private ValueAnimator animator;
    private final Paint paint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Path path = new Path();
    private final Rect clip = new Rect();

    /**
     * Each run paints at most one cell, because every loop stops as soon as paintRight adds an op.
     * If the current colour is already done, pass 0 finds nothing and pass 1 takes the first
     * unfinished cell in row-major order. Once nothing is left to paint, the runnable stops
     * rescheduling itself.
     */
    private final Runnable autoDraw = new Runnable() {
        @Override
        public void run() {
            List<int[]> ops = new ArrayList<>();
            // Cells of the current colour first, then the rest, one per step.
            for (int pass = 0; pass < 2 && ops.isEmpty(); pass++) {
                for (int j = 0; j < roundData.row && ops.isEmpty(); j++) {
                    for (int k = 0; k < roundData.col && ops.isEmpty(); k++) {
                        if (pass == 1 || roundData.map.get(j).get(k).id == curId) {
                            paintRight(j, k, ops);
                        }
                    }
                }
            }
            if (!ops.isEmpty()) {
                changed(ops, true);
                postDelayed(this, autoDrawInterval);
            }
        }
    };

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp converted to pixels. At density 2 they are 32, 72 and 160 px.
        float density = getResources().getDisplayMetrics().density;
        minCellSize = 16 * density;
        middleCellSize = 36 * density;
        maxCellSize = 80 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.LTGRAY);
    }

    public void init(RoundData roundData, int colorId, boolean protect) {
        this.roundData = roundData;
        this.curId = colorId;
        this.protect = protect;
        paintColors = new int[roundData.colors.size()];
        cellColors = new int[roundData.colors.size()];
        for (int i = 0; i < paintColors.length; i++) {
            // Entry [0] is the painted colour and entry [1] the unpainted cell colour. Both go
            // through Color.parseColor, which throws on any string it cannot parse.
            paintColors[i] = Color.parseColor(roundData.colors.get(i)[0]);
            cellColors[i] = Color.parseColor(roundData.colors.get(i)[1]);
        }
        if (getContext() instanceof DrawActivity) {
            // The op stream is keyed by the host's materialId, so each image keeps its own record.
            opStreamManager = new OpStreamManager(getContext(), ((DrawActivity) getContext()).materialId);
        } else if (getContext() instanceof DrawActivityExp) {
            opStreamManager = new OpStreamManager(getContext(), ((DrawActivityExp) getContext()).materialId);
        }
    }

    public void render() {
        fit();
        invalidate();
    }

    public void setUserPaintColorId(int colorId) {
        curId = colorId;
        // Entry [2] equal to "y" makes the new colour protected. colorId must be a valid index
        // into colors.
        protect = roundData.colors.get(colorId)[2].equals("y");
        invalidate();
    }

    public int getCurId() {
        return curId;
    }

    public float getCurSize() {
        return cellSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    /**
     * The whole picture, centred.
     */
    private void fit() {
        // Before layout the width is 0 and fit does nothing; onSizeChanged calls it again once the
        // view has a size.
        if (roundData == null || getWidth() == 0) {
            return;
        }
        // Example: a 1080×1920 view and a grid of 60 columns by 80 rows give min(18, 24) = 18.
        // Then left = 0 and top = (1920 − 1440) / 2 = 240.
        cellSize = Math.min((float) getWidth() / roundData.col, (float) getHeight() / roundData.row);
        left = (getWidth() - cellSize * roundData.col) / 2;
        top = (getHeight() - cellSize * roundData.row) / 2;
    }

    /**
     * A grid smaller than the view stays centred; a larger one cannot leave a gap at its edges.
     */
    private void keepInView() {
        float w = cellSize * roundData.col;
        float h = cellSize * roundData.row;
        // A wider grid keeps left within [width − w, 0]. With width 1080 and w 2160, left stays
        // between −1080 and 0.
        left = w <= getWidth() ? (getWidth() - w) / 2 : Math.max(getWidth() - w, Math.min(0, left));
        top = h <= getHeight() ? (getHeight() - h) / 2 : Math.max(getHeight() - h, Math.min(0, top));
    }

    /**
     * Zooms by factor about (cx, cy), between the whole picture and the largest cell size.
     */
    public void doScale(float factor, float cx, float cy) {
        if (roundData == null) {
            return;
        }
        float fitSize = Math.min((float) getWidth() / roundData.col, (float) getHeight() / roundData.row);
        // The size is clamped to the range [fitSize, max(fitSize, maxCellSize)]. The inner max
        // keeps the upper bound from falling below fitSize when a small grid fits with cells
        // larger than maxCellSize.
        float size = Math.max(fitSize, Math.min(Math.max(fitSize, maxCellSize), cellSize * factor));
        // Keeps the grid point under (cx, cy) fixed. For example, cellSize 20, left 0, cx 100 and
        // factor 2 give left = 100 − 100·2 = −100, so column 5 is still at x = 5·40 − 100 = 100.
        left = cx - (cx - left) * size / cellSize;
        top = cy - (cy - top) * size / cellSize;
        cellSize = size;
        keepInView();
        invalidate();
    }

    /**
     * Moves the view over the picture by (dx, dy), as scrollBy does.
     */
    public void doScroll(float dx, float dy) {
        if (roundData == null) {
            return;
        }
        // Positive dx moves the picture left, the same sign scrollBy uses for content.
        left -= dx;
        top -= dy;
        keepInView();
        invalidate();
    }

    public void doAnimate(final float factor, final float x, final float y, int duration) {
        // last holds the previous animated value, so each frame scales by value / last and the
        // product of the steps equals value. For factor 2, frames at 1.5 and 2 apply 1.5 and then
        // 1.333. If doScale clamps, the total stops short of factor.
        final float[] last = {1};
        start(ValueAnimator.ofFloat(1, factor), duration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                doScale(value / last[0], x, y);
                last[0] = value;
            }
        });
    }

    /**
     * Back to the whole picture.
     */
    public void shrink(boolean animate) {
        // The current geometry is saved before fit overwrites it, so the animation can blend
        // linearly from the old values to the fitted ones over 500 ms.
        final float size = cellSize, l = left, t = top;
        fit();
        if (!animate) {
            invalidate();
            return;
        }
        final float size1 = cellSize, l1 = left, t1 = top;
        start(ValueAnimator.ofFloat(0, 1), 500, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                cellSize = size + (size1 - size) * f;
                left = l + (l1 - l) * f;
                top = t + (t1 - t) * f;
                invalidate();
            }
        });
    }

    private void start(ValueAnimator newAnimator, int duration, ValueAnimator.AnimatorUpdateListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = newAnimator;
        newAnimator.setDuration(duration);
        newAnimator.addUpdateListener(listener);
        newAnimator.start();
    }

    public void setMagnifierDirect(float x, float y) {
        magnifierX = x;
        magnifierY = y;
        invalidate();
    }

    /**
     * Paints the cell at (x, y) with the current colour, or clears it in eraser mode.
     */
    public void doUserPaint(float x, float y, int op) {
        List<int[]> ops = new ArrayList<>();
        // right is true only when the cell got its own colour; changed uses it to call the host's
        // paintCorrectRect.
        boolean right = paintAt(x, y, ops);
        changed(ops, right);
    }

    /**
     * Paints the cells along a drag.
     */
    public void doUserPaint(ArrayList<Point> points, int op) {
        List<int[]> ops = new ArrayList<>();
        boolean right = false;
        for (Point point : points) {
            // One right cell anywhere along the drag is enough. A second point in the same cell
            // adds no op, because paintAt skips a cell that already holds the current colour.
            right |= paintAt(point.x, point.y, ops);
        }
        // points must not be empty: the magnifier is moved to the last point.
        Point last = points.get(points.size() - 1);
        setMagnifierDirect(last.x, last.y);
        changed(ops, right);
    }

    /**
     * The spray gun: every cell within a few cells of (x, y) gets its right colour.
     */
    public void boomAt(float x, float y) {
        if (roundData == null) {
            return;
        }
        // floor rather than an int cast, so a touch left of or above the grid gives a negative
        // index. The loop bounds below then clamp the disc to the grid.
        int row = (int) Math.floor((y - top) / cellSize);
        int col = (int) Math.floor((x - left) / cellSize);
        List<int[]> ops = new ArrayList<>();
        for (int j = Math.max(0, row - BOOM_RADIUS); j <= Math.min(roundData.row - 1, row + BOOM_RADIUS); j++) {
            for (int k = Math.max(0, col - BOOM_RADIUS); k <= Math.min(roundData.col - 1, col + BOOM_RADIUS); k++) {
                if ((j - row) * (j - row) + (k - col) * (k - col) <= BOOM_RADIUS * BOOM_RADIUS) {
                    paintRight(j, k, ops);
                }
            }
        }
        // paintRight always sets a cell's own colour, so any recorded op counts as right.
        changed(ops, !ops.isEmpty());
    }

    /**
     * Paints one unfinished cell right every intervalMs until the picture is done or stopped.
     */
    public void startAutoDraw(int intervalMs) {
        // Removing the pending runnable first keeps a single auto-draw chain; the first cell is
        // painted after intervalMs, not at once.
        stopAutoDraw();
        autoDrawInterval = intervalMs;
        postDelayed(autoDraw, intervalMs);
    }

    public void stopAutoDraw() {
        removeCallbacks(autoDraw);
    }

    /**
     * Returns true when the cell got its right colour.
     */
    private boolean paintAt(float x, float y, List<int[]> ops) {
        if (roundData == null) {
            return false;
        }
        // An int cast would turn −0.5 into row 0 and paint the top row from above the grid; floor
        // gives −1, which the bounds check rejects.
        int row = (int) Math.floor((y - top) / cellSize);
        int col = (int) Math.floor((x - left) / cellSize);
        if (row < 0 || col < 0 || row >= roundData.row || col >= roundData.col) {
            return false;
        }
        Pixel pixel = roundData.map.get(row).get(col);
        // Cells already in their own colour are locked against both painting and erasing.
        if (pixel.selected && pixel.curId == pixel.id) {
            return false;
        }
        if (isEraser) {
            if (pixel.selected) {
                pixel.selected = false;
                pixel.curId = pixel.id;
                // An op id of −1 records an erase, which replay reads as back to unpainted.
                ops.add(new int[]{row, col, -1});
            }
            return false;
        }
        // && binds tighter than ||. The cell is skipped when it already holds the current colour,
        // or when the colour is protected and the cell's number differs.
        if (pixel.selected && pixel.curId == curId || protect && pixel.id != curId) {
            return false;
        }
        pixel.selected = true;
        pixel.curId = curId;
        ops.add(new int[]{row, col, curId});
        // Painting one wrong colour over another is still recorded, but it returns false.
        return pixel.id == curId;
    }

    private void paintRight(int row, int col, List<int[]> ops) {
        Pixel pixel = roundData.map.get(row).get(col);
        // Cells whose unpainted colour is the exact string "#ffffff" are never filled, and cells
        // already right are left as they are. A wrongly painted cell is overwritten with its own
        // colour.
        if (roundData.colors.get(pixel.id)[1].equals("#ffffff") || pixel.selected && pixel.curId == pixel.id) {
            return;
        }
        pixel.selected = true;
        pixel.curId = pixel.id;
        ops.add(new int[]{row, col, pixel.id});
    }

    private void changed(List<int[]> ops, boolean right) {
        // An empty batch causes no recording, no redraw and no host callbacks.
        if (ops.isEmpty()) {
            return;
        }
        if (opStreamManager != null) {
            opStreamManager.add(ops);
        }
        invalidate();
        // Both hosts receive the same calls: progress and colour status first, then
        // paintCorrectRect only for a right paint.
        if (getContext() instanceof DrawActivity) {
            DrawActivity activity = (DrawActivity) getContext();
            activity.updateProgress(DrawActivity.UPDATE_FROM_PROGRESS_CHANGED);
            activity.updateColorStatus(DrawActivity.UPDATE_FROM_PROGRESS_CHANGED);
            if (right) {
                activity.paintCorrectRect();
            }
        } else if (getContext() instanceof DrawActivityExp) {
            DrawActivityExp activity = (DrawActivityExp) getContext();
            activity.updateProgress(DrawActivity.UPDATE_FROM_PROGRESS_CHANGED);
            activity.updateColorStatus(DrawActivity.UPDATE_FROM_PROGRESS_CHANGED);
            if (right) {
                activity.paintCorrectRect();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // cellSize stays 0 until fit has run with a laid-out view, which guards the divisions in
        // drawGrid.
        if (roundData == null || cellSize == 0) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        drawGrid(canvas);
        if (isDrawing) {
            // The magnifier: the cells under the finger at twice the size, in a circle above it.
            float r = 3 * minCellSize;
            float cx = magnifierX;
            // Keeps the lens on screen: its centre never goes above r from the top.
            float cy = Math.max(r, magnifierY - 2 * r);
            canvas.save();
            path.reset();
            path.addCircle(cx, cy, r, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawColor(Color.WHITE);
            // The translate followed by a 2× scale maps the finger point onto the lens centre:
            // 2·magnifierX + (cx − 2·magnifierX) = cx.
            canvas.translate(cx - 2 * magnifierX, cy - 2 * magnifierY);
            canvas.scale(2, 2);
            drawGrid(canvas);
            canvas.restore();
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, r, linePaint);
            linePaint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawGrid(Canvas canvas) {
        // getClipBounds gives the clip in the current transformed coordinates. Inside the
        // magnifier, only cells under the lens's bounding box are drawn.
        canvas.getClipBounds(clip);
        // Example: top 240, cellSize 18 and clip.top 0 give (0 − 240) / 18 = −13, which is clamped
        // to row 0.
        int j0 = Math.max(0, (int) ((clip.top - top) / cellSize));
        int j1 = Math.min(roundData.row - 1, (int) ((clip.bottom - top) / cellSize));
        int k0 = Math.max(0, (int) ((clip.left - left) / cellSize));
        int k1 = Math.min(roundData.col - 1, (int) ((clip.right - left) / cellSize));
        // Below minCellSize, numbers and grid lines are left out.
        boolean numbers = cellSize >= minCellSize;
        textPaint.setTextSize(cellSize / 2);
        for (int j = j0; j <= j1; j++) {
            for (int k = k0; k <= k1; k++) {
                Pixel pixel = roundData.map.get(j).get(k);
                float x = left + k * cellSize;
                float y = top + j * cellSize;
                if (pixel.selected) {
                    // setColor also replaces the alpha, so an earlier setAlpha on an unpainted
                    // cell does not carry over to the next cell.
                    paint.setColor(paintColors[pixel.curId]);
                } else {
                    // The current colour's cells are a little darker.
                    paint.setColor(cellColors[pixel.id]);
                    paint.setAlpha(pixel.id == curId ? 200 : 100);
                }
                canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
                // colorMap gives the shown number for a colour id; ids without an entry show no
                // number, and right cells hide theirs.
                Integer number = roundData.colorMap.get(pixel.id);
                if (numbers && number != null && !(pixel.selected && pixel.curId == pixel.id)) {
                    canvas.drawText(number + "", x + cellSize / 2, y + cellSize * 0.68f, textPaint);
                }
            }
        }
        if (numbers) {
            // Runs to j1 + 1 so the last visible row also gets its bottom edge; the column loop
            // closes the right edge the same way.
            for (int j = j0; j <= j1 + 1; j++) {
                canvas.drawLine(left + k0 * cellSize, top + j * cellSize, left + (k1 + 1) * cellSize, top + j * cellSize, linePaint);
            }
            for (int k = k0; k <= k1 + 1; k++) {
                canvas.drawLine(left + k * cellSize, top + j0 * cellSize, left + k * cellSize, top + (j1 + 1) * cellSize, linePaint);
            }
        }
    }
}
