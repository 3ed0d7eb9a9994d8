/*
 * setData must be called before restart or startDrawMaually. restart resets every pixel of the
 * given RoundData to unpainted, since the replay writes into that same object. It reads the
 * recorded ops and posts the step runnable. Each step applies a batch of ops, redraws, and posts
 * itself again until all are done, then calls onFinish.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;

import java.util.List;

/**
 * Replays on the share screen how an image was painted: the grid starts unpainted and the cells
 * recorded in the op stream are applied in order, about 3 s in all.
 */
public class ShareCanvasView extends View {
    /**
     * 100 frames of 30 ms bound the replay to about 3 s, however many ops were recorded.
     */
    private static final int FRAMES = 100;
    private static final int FRAME_MS = 30;

    public interface CallBack {
        void onStart();

        void onFinish();
    }

    private RoundData roundData;
    private OpStreamManager opStreamManager;
    private CallBack callBack;
    private List<int[]> ops;
    private int index;
    private final Paint paint = new Paint();

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The batch is ceil(n / 100), at least 1. For 250 ops that is 3 per frame, which takes
            // 84 frames, about 2.5 s. With no ops, end is 0 and onFinish fires on the first step.
            int end = Math.min(ops.size(), index + Math.max(1, (ops.size() + FRAMES - 1) / FRAMES));
            for (; index < end; index++) {
                int[] op = ops.get(index);
                Pixel pixel = roundData.map.get(op[0]).get(op[1]);
                // An op id of −1 means an erase: the cell returns to unpainted with curId equal to
                // its own id.
                pixel.selected = op[2] >= 0;
                pixel.curId = op[2] >= 0 ? op[2] : pixel.id;
            }
            invalidate();
            if (index < ops.size()) {
                postDelayed(this, FRAME_MS);
            } else if (callBack != null) {
                callBack.onFinish();
            }
        }
    };

    public ShareCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(RoundData roundData, OpStreamManager opStreamManager, CallBack callBack) {
        this.roundData = roundData;
        this.opStreamManager = opStreamManager;
        this.callBack = callBack;
    }

    /**
     * Clears the grid and plays the recorded paints from the first.
     */
    public void restart() {
        // Cancels a running replay so two step chains never advance index together.
        removeCallbacks(step);
        for (List<Pixel> line : roundData.map) {
            for (Pixel pixel : line) {
                pixel.selected = false;
                pixel.curId = pixel.id;
            }
        }
        ops = opStreamManager.getOps();
        index = 0;
        if (callBack != null) {
            callBack.onStart();
        }
        post(step);
    }

    public void startDrawMaually() {
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the replay once the view leaves the window.
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundData == null) {
            return;
        }
        // The same fit as DrawView's: square cells sized to the smaller ratio, with the grid
        // centred.
        float size = Math.min((float) getWidth() / roundData.col, (float) getHeight() / roundData.row);
        float left = (getWidth() - size * roundData.col) / 2;
        float top = (getHeight() - size * roundData.row) / 2;
        Util.drawRoundData(canvas, roundData, left, top, size, paint);
    }
}
