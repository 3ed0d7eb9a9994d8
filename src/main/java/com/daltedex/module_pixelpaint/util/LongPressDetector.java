package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a press held still for the long-press time. Moving away or a second finger cancels it.
 */
public class LongPressDetector {
    private GestureDetector mDetector;

    public LongPressDetector(Context context, final OnLongPressListener listener) {
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress(e);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    public interface OnLongPressListener {
        void onLongPress(MotionEvent e);
    }
}
