/*
 * Base DialogFragment for the module's dialogs. onCreate applies a title-less dialog_ad style.
 * onCreateView inflates the subclass layout, builds a reward video helper when a slot is given,
 * then hands over to initView and init. Subclasses override getTu to get a helper and override the
 * onAd hooks to react to the video's outcome.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;

import java.util.List;

/**
 * Fragment dialog that inflates getLayout(), then calls initView and init. When getTu() names an ad
 * slot, mAdHelper plays that slot's reward video and its outcome reaches onAdClosed, onAdFull or
 * onAdFailed.
 */
public abstract class CommonDialog extends DialogFragment implements View.OnClickListener {

    protected RewardVideoAdHelper mAdHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, because DialogFragment reads
        // it when it builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.dialog_ad);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // mAdHelper stays null when getTu returns 0, so a subclass that keeps the default must not
        // use it.
        if (getTu() != 0) {
            mAdHelper = new RewardVideoAdHelper(getContext(), getTu());
            mAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoFull(View view, List<String> rewards) {
                    onAdFull(view, rewards);
                }

                @Override
                public void onVideoFailed(View view, List<String> rewards) {
                    onAdFailed(view, rewards);
                }

                @Override
                public void onVideoClosed(View view, List<String> rewards) {
                    onAdClosed(view, rewards);
                }
            });
        }
        // initView receives the inflated view first, and init runs after it with mAdHelper already
        // in place whenever a slot was given.
        initView(view, savedInstanceState);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper only when one was created.
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
        }
    }

    /**
     * The reward video slot; 0 means none.
     */
    protected int getTu() {
        return 0;
    }

    protected abstract int getLayout();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void init();

    /**
     * The three ad hooks do nothing by default, so subclasses override only the outcomes they
     * need.
     */
    protected void onAdClosed(View view, List<String> rewards) {
    }

    protected void onAdFailed(View view, List<String> rewards) {
    }

    protected void onAdFull(View view, List<String> rewards) {
    }
}
