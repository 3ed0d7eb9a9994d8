package com.daltedex.module_pixelpaint.view.lottery;

import android.view.View;

/**
 * Hears the panel's start button (view is the button) and the end of a spin.
 */
public interface LotteryPanelStateListener {
    void onPanelStateStart(View view);

    void onPanelStateStop();
}
