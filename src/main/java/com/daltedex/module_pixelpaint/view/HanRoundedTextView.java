package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_pixelpaint.util.TypefaceManager;

/**
 * A TextView in the game's rounded Han font; the default font when the font can't be read.
 */
public class HanRoundedTextView extends AppCompatTextView {

    public HanRoundedTextView(Context context) {
        this(context, null);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = TypefaceManager.getInstance().getGameTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
