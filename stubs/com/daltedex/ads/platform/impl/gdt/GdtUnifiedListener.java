package com.daltedex.ads.platform.impl.gdt;

/**
 * Stand-in for the ad SDK's listener of a bound native ad's clicks and impressions.
 */
public interface GdtUnifiedListener {
    void onAdClicked();

    void onAdExposed();
}
