/*
 * Receives callbacks from a GdtUnifiedListener ad. A click is forwarded to DrawActivity's
 * bannerAdHelper with the captured container and AD, and exposure does nothing.
 */
package com.daltedex.module_pixelpaint.activity;

import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

class DrawActivity$28$1 implements GdtUnifiedListener {
    final AD ad;
    final FrameLayout adClick;
    final DrawActivity$28 callback;

    /**
     * adClick and ad are passed unchanged to bannerAdHelper.click.
     */
    DrawActivity$28$1(DrawActivity$28 callback, FrameLayout adClick, AD ad) {
        this.callback = callback;
        this.adClick = adClick;
        this.ad = ad;
    }

    @Override // com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener
    public void onAdClicked() {
        this.callback.activity.bannerAdHelper.click(this.adClick, this.ad);
    }

    @Override // com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener
    public void onAdExposed() {
    }
}
