package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;

/**
 * Interstitial ads. The ad SDK here has none to show, so a request shows nothing.
 */
public class InteractionAdHelper {
    public static void startInteractionAd(Context context, int tu) {
    }
}
