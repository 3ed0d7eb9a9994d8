package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.activity.ShareActivity;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;

import java.util.List;

/**
 * Native info-flow ads (banners, icons, the pictures in the lottery and share screens) for one ad
 * slot, fetched through the host's CommercialAdPresenter. The ad SDK here delivers none, so a fetch
 * ends in the no-ad path: an IVideoRewardCallback hears onVideoFailed; the other callbacks only hear
 * of a loaded ad, so they hear nothing.
 */
public class InfoFlowAdHelper implements IAdView {
    private final CommercialAdPresenter mPresenter;
    private IVideoRewardCallback mVideoCallback;

    public InfoFlowAdHelper(Context context, int tu) {
        mPresenter = new CommercialAdPresenter(context, tu, this, 1);
    }

    public void setCallback(ICallback callback) {
    }

    public void setCallback(AdCallback callback) {
    }

    public void setCallback(ShareActivity.ICallback callback) {
    }

    public void setCallback(IVideoRewardCallback callback) {
        mVideoCallback = callback;
    }

    public void fetchAd() {
        fetchAd(0, 0);
    }

    public void fetchAd(int width, int height) {
        mPresenter.fetchIfNeeded(width, height);
    }

    @Override
    public void renderAd(List<AD> ads) {
        if ((ads == null || ads.isEmpty()) && mVideoCallback != null) {
            mVideoCallback.onVideoFailed(null, null);
        }
    }

    public void click(View view, AD ad) {
        mPresenter.onNativeClicked(view, ad);
    }

    public void expose(View view, AD ad) {
        mPresenter.onNativeExposed(view, ad);
    }

    public void onDestroy() {
        mPresenter.onDestroy();
        mVideoCallback = null;
    }

    public interface ICallback {
        void onAdSuccess(CommercialAdPresenter presenter, AD ad);
    }

    /**
     * Hears that an ad loaded; subclasses override onLoadSuccess.
     */
    public static class AdCallback {
        public void onLoadSuccess() {
        }
    }
}
