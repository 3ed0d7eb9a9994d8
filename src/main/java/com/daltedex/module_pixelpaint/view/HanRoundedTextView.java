package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_pixelpaint.util.TypefaceManager;

/**
 * A TextView in the game's rounded font.
 */
public class HanRoundedTextView extends AppCompatTextView {

    public HanRoundedTextView(Context context) {
        this(context, null);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = TypefaceManager.getInstance().getGameTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
