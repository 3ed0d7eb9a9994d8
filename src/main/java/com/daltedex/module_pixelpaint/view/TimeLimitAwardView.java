package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The time-limited reward badge of the painting screen; the screens keep it hidden.
 */
public class TimeLimitAwardView extends TextView {

    public TimeLimitAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
