package com.daltedex.dialer.commercial.strategy.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;

import java.util.Collections;

/**
 * Stand-in for the host's native ad presenter. No ad SDK is here, so every fetch renders an empty
 * list on the main thread (the caller's no-ad path), and nothing is ever bound, shown or reported.
 */
public class CommercialAdPresenter {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAdView mAdView;

    public CommercialAdPresenter(Context context, int tu, IAdView adView, int count) {
        mAdView = adView;
    }

    public void fetchIfNeeded(int width, int height) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.renderAd(Collections.<AD>emptyList());
                }
            }
        });
    }

    public void showNativeAd(ViewGroup container, ViewGroup.LayoutParams params, AD ad, GdtUnifiedListener listener) {
    }

    public void onNativeExposed(View view, AD ad) {
    }

    public void onNativeClicked(View view, AD ad) {
    }

    public void onDestroy() {
        mAdView = null;
    }
}
