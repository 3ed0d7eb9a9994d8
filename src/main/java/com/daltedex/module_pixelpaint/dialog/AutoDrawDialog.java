/*
 * Builds an AlertDialog that offers the auto-draw pen, with its own reward video helper for the
 * Constants.AD_AUTO_DRAW_TU slot. The positive button first tells the listener onShow and then
 * starts the video. When the video plays fully or is closed, the listener gets onClose. The
 * negative button reports onClickCloseBtn.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;

import java.util.List;

/**
 * Offers the auto-draw pen for a reward video. The listener hears the video start (onShow), its
 * end (onClose, the reward) or the dialog closed without it (onClickCloseBtn).
 */
public class AutoDrawDialog extends AlertDialog {
    private CloseAdListener listener;
    private final RewardVideoAdHelper adHelper;

    public interface CloseAdListener {
        void onShow();

        void onClose();

        void onClickCloseBtn();
    }

    public AutoDrawDialog(Activity activity, int level) {
        super(activity);
        adHelper = new RewardVideoAdHelper(activity, Constants.AD_AUTO_DRAW_TU);
        // A fully played video and a closed video both report onClose, and a failed video calls no
        // listener method.
        adHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List<String> rewards) {
                listener.onClose();
            }

            @Override
            public void onVideoFailed(View view, List<String> rewards) {
            }

            @Override
            public void onVideoClosed(View view, List<String> rewards) {
                listener.onClose();
            }
        });
        setTitle("自动画笔");
        // level is shown as the current speed multiplier, so level 2 reads as a 2x speed.
        setMessage("看视频，自动画笔帮你涂色。当前" + level + "倍速，看完再加速");
        setButton(BUTTON_POSITIVE, "看视频", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onShow runs before the video is requested, so the listener hears it even when
                // the video then fails.
                listener.onShow();
                adHelper.startRewardAD(null, null);
            }
        });
        setButton(BUTTON_NEGATIVE, "关闭", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClickCloseBtn();
            }
        });
    }

    /**
     * Call this before any button tap or video callback, because each of them dereferences
     * listener without a null check.
     */
    public void setAdListener(CloseAdListener listener) {
        this.listener = listener;
    }
}
