/*
 * A process-wide singleton holds two once-only flags. Each trigger checks its threshold, sets its
 * flag and shows a toast. destroy drops the instance, so the next getShowBubbleManager starts with
 * both flags cleared, which is how once per screen is kept.
 */
package com.daltedex.module_pixelpaint.manager;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.ToastUtil;

/**
 * Tool tips while painting, each shown once per painting screen: the magic eraser after many
 * wrong cells, the bomb after many painted cells.
 */
public class ShowBubbleManager {
    private static final int WRONG_COUNT = 10;
    private static final int PAINT_COUNT = 50;
    private static ShowBubbleManager sInstance;
    private boolean mMagicEraserShown;
    private boolean mBombShown;

    public static synchronized ShowBubbleManager getShowBubbleManager() {
        if (sInstance == null) {
            sInstance = new ShowBubbleManager();
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    public void triggerMagicEraser(int wrongCount, float progress) {
        // No eraser tip once progress reaches 1. For example, 10 wrong cells at progress 0.8 shows
        // it, but at 1.0 it does not.
        if (!mMagicEraserShown && wrongCount >= WRONG_COUNT && progress < 1) {
            mMagicEraserShown = true;
            ToastUtil.showMessage(BaseUtil.getAppContext(), "涂错的格子有点多，试试魔法棒擦掉吧");
        }
    }

    public void triggerBomb(int paintCount) {
        if (!mBombShown && paintCount >= PAINT_COUNT) {
            mBombShown = true;
            ToastUtil.showMessage(BaseUtil.getAppContext(), "试试喷枪，一下涂好一片");
        }
    }
}
