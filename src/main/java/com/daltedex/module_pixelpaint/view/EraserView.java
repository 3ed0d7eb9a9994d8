/*
 * Draws a fixed pink eraser block from a single active flag. toggleActive only flips the flag and
 * does not invalidate, so the ring appears on the next redraw.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The eraser tool of the palette: a pink block marked 橡皮, ringed while active.
 */
public class EraserView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean active;

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public boolean getActive() {
        return active;
    }

    public void toggleActive() {
        active = !active;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (active) {
            // The same pink at alpha 0x55 fills the full-radius ring behind the block.
            paint.setColor(0x55f48fb1);
            canvas.drawCircle(cx, cy, r, paint);
        }
        paint.setColor(0xfff48fb1);
        // The block is 1.4 r wide and 0.9 r tall, centred, with corners rounded at 0.2 r.
        rect.set(cx - r * 0.7f, cy - r * 0.45f, cx + r * 0.7f, cy + r * 0.45f);
        canvas.drawRoundRect(rect, r * 0.2f, r * 0.2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 0.5f);
        canvas.drawText("橡皮", cx, cy + r * 0.18f, paint);
    }
}
