/*
 * Draws one palette swatch from a colour, a label and three flags, and holds no other state. Each
 * setter stores its value and calls invalidate, so onDraw repaints with the new state.
 * toggleActive only flips the flag and does not invalidate, so the ring changes on the next
 * redraw. setFinished also starts a short scale-down animation when a colour becomes finished.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.activity.DrawActivity;

/**
 * A palette swatch: a disc of the colour with its number, a ring while it is the active colour, a
 * tick once every cell of it is painted right, and a white dot when the colour is protected.
 */
public class ColorItemView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int color = Color.GRAY;
    private boolean active;
    private boolean finished;
    private boolean isProtected;

    public ColorItemView(Context context) {
        this(context, null);
    }

    public ColorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on any string it cannot parse.
        this.color = Color.parseColor(color);
        invalidate();
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
        invalidate();
    }

    public void toggleActive() {
        active = !active;
    }

    public boolean getActive() {
        return active;
    }

    /**
     * A colour finished by painting (not on opening) pops once.
     */
    public void setFinished(boolean finished, int from) {
        // The pop runs only on the change from unfinished to finished, and only when from is
        // UPDATE_FROM_PROGRESS_CHANGED. The swatch jumps to 1.3 times its size and shrinks back to
        // 1 over 300 ms.
        if (finished && !this.finished && from == DrawActivity.UPDATE_FROM_PROGRESS_CHANGED) {
            setScaleX(1.3f);
            setScaleY(1.3f);
            animate().scaleX(1).scaleY(1).setDuration(300);
        }
        this.finished = finished;
        invalidate();
    }

    public boolean getFinished() {
        return finished;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer ring uses the full radius r at alpha 90 of 255. The disc is 0.75 r at full
        // alpha, which is restored before the disc is drawn.
        float r = Math.min(cx, cy);
        paint.setColor(color);
        if (active) {
            paint.setAlpha(90);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setAlpha(255);
        }
        canvas.drawCircle(cx, cy, r * 0.75f, paint);
        // This is a weighted luma scaled by 1000 and compared with 160000, about 160 of 255.
        // Yellow (255,255,0) gives 225930, so the text is black; pure blue gives 29070, so the
        // text is white.
        boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 160000;
        paint.setColor(light ? Color.BLACK : Color.WHITE);
        paint.setTextSize(r * 0.7f);
        canvas.drawText(finished ? "✓" : text, cx, cy + r * 0.25f, paint);
        if (isProtected) {
            paint.setColor(Color.WHITE);
            // The protection dot sits to the upper right, 0.55 r from the centre on each axis,
            // with a radius of 0.18 r.
            canvas.drawCircle(cx + r * 0.55f, cy - r * 0.55f, r * 0.18f, paint);
        }
    }
}
