package com.daltedex.ads.platform;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad SDK's loaded ad. The stand-in SDK never delivers one, so nothing here
 * implements it.
 */
public interface AD {
    /**
     * 1 means the ad has no image to load.
     */
    int getType();

    boolean isExpress();

    String getTitle();

    String getDesc();

    String getImageUrl();

    String getIconUrl();

    View getContentVideoView(View view, RelativeLayout container);

    void registerClickableView(View view, RelativeLayout container);

    View getImageAdView(ViewGroup container);
}
