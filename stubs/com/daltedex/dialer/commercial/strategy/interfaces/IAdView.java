package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

/**
 * Stand-in for the host's ad view contract: hears the ads a CommercialAdPresenter fetched, on the
 * main thread. An empty list means no ad.
 */
public interface IAdView {
    void renderAd(List<AD> ads);
}
