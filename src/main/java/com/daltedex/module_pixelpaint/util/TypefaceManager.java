/*
 * A lazily created singleton caches the font after the first successful load. getInstance and
 * getGameTypeface are both synchronized, so concurrent callers load it once.
 */
package com.daltedex.module_pixelpaint.util;

import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The game's font, read once from assets.
 */
public class TypefaceManager {
    private static final String GAME_FONT = "font/ResourceHanRoundedCN-Bold.ttf";
    private static TypefaceManager sInstance;
    private Typeface mGameTypeface;

    public static synchronized TypefaceManager getInstance() {
        if (sInstance == null) {
            sInstance = new TypefaceManager();
        }
        return sInstance;
    }

    /**
     * Null when the font cannot be read.
     */
    public synchronized Typeface getGameTypeface() {
        if (mGameTypeface == null) {
            try {
                mGameTypeface = Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), GAME_FONT);
            } catch (RuntimeException e) {
                // A failed load leaves mGameTypeface null, so the next call tries again.
                return null;
            }
        }
        return mGameTypeface;
    }
}
