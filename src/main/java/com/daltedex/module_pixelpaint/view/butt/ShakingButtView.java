/*
 * Shows the butt beside the painting, shakes it for ten seconds once a DrawView is handed over,
 * and turns a tap into one of two dialogs. setup() makes the reward-video helper and installs the
 * click listener, so it comes before any tap. setDrawView() starts the shake, and the shake's end
 * listener clears the counting flag that a tap reads to choose the reward offer over the
 * explanation. A finished or closed video runs reward(), which adds a bomb and tells both
 * listeners.
 */
package com.daltedex.module_pixelpaint.view.butt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.view.DrawView;

import java.util.List;

/**
 * The butt (屁屁) beside the painting. Once the painting is ready it shakes for ten seconds; a tap
 * while it shakes offers a reward video that gives a bomb and a 5 s super pen, a tap at rest tells
 * how it works.
 */
public class ShakingButtView extends TextView {
    private OnDialogListener dialogListener;
    private OnShakingQiuEndListener qiuEndListener;
    private DrawView drawView;
    /**
     * True from the start of a shake until its animator ends or is cancelled; a tap reads it to
     * choose between the reward offer and the explanation.
     */
    private boolean counting;
    /**
     * Kept so startSBMLMode() can cancel it; null until the first setDrawView().
     */
    private ObjectAnimator shake;
    private RewardVideoAdHelper adHelper;

    /**
     * The hosts implement different parts of this, so every method has an empty default.
     */
    public interface OnDialogListener {
        default void onShakeShow() {
        }

        default void onShakeDialogDismiss() {
        }

        default void onDescShow() {
        }

        default void onDescDialogDismiss() {
        }

        default void showDialog() {
        }

        /**
         * A bomb was added to the stock.
         */
        default void sendBombProp() {
        }

        /**
         * A 5 s super pen is won: the host offers to equip it.
         */
        default void showSBML() {
        }
    }

    /**
     * Told the outcome of a tap: false right after the explanation dialog shows, true from
     * reward().
     */
    public interface OnShakingQiuEndListener {
        /**
         * isCounting: the tap came while the butt shook and won the reward.
         */
        void onDialog(boolean isCounting);
    }

    public ShakingButtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        adHelper = new RewardVideoAdHelper(getContext(), Constants.AD_SHAKE_BUTT_REWARD_TU);
        // A fully watched video and a closed one both run reward(); a failed one gives nothing.
        adHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List<String> rewards) {
                reward();
            }

            @Override
            public void onVideoFailed(View view, List<String> rewards) {
            }

            @Override
            public void onVideoClosed(View view, List<String> rewards) {
                reward();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    public void setOnDialogListener(OnDialogListener listener) {
        dialogListener = listener;
    }

    /**
     * Same name as the overload above; the argument's type chooses which listener is stored.
     */
    public void setOnDialogListener(OnShakingQiuEndListener listener) {
        qiuEndListener = listener;
    }

    /**
     * The painting is ready: the butt starts shaking.
     */
    public void setDrawView(DrawView drawView) {
        this.drawView = drawView;
        // A second call while the butt still shakes only swaps the DrawView and leaves the running
        // animator alone.
        if (counting) {
            return;
        }
        counting = true;
        // 200 ms per swing and 49 repeats make 50 swings, 50 x 200 = 10 000 ms; REVERSE swings
        // back from 15 to -15 degrees instead of jumping.
        shake = ObjectAnimator.ofFloat(this, "rotation", -15, 15);
        shake.setDuration(200);
        shake.setRepeatCount(49);
        shake.setRepeatMode(ValueAnimator.REVERSE);
        // Runs on a natural end and also after cancel(), since Animator.cancel() ends the
        // animation; either way the next tap counts as one at rest and the view stands upright
        // again.
        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                counting = false;
                setRotation(0);
            }
        });
        shake.start();
    }

    /**
     * A super pen is in use: the butt rests.
     */
    public void startSBMLMode() {
        // Cancelling triggers the end listener set in setDrawView(), which clears counting and
        // resets the rotation.
        if (shake != null) {
            shake.cancel();
        }
    }

    private void onTap() {
        // Taps are ignored while the DrawView reports that the user is drawing.
        if (drawView != null && drawView.isDrawing) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Read before startSBMLMode(), because that cancel clears counting through the end
        // listener; the dialog and both listener branches use this copy.
        final boolean won = counting;
        if (won) {
            startSBMLMode();
            builder.setTitle("拍到屁屁啦").setMessage("看视频领取1个喷枪和5秒无敌喷枪")
                    .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            adHelper.startRewardAD(ShakingButtView.this, null);
                        }
                    });
        } else {
            builder.setTitle("拍屁屁").setMessage("屁屁摇起来的时候拍一下，有奖励哦").setPositiveButton("知道了", null);
        }
        // Reports the dismissal of whichever dialog was shown, chosen by the same won flag.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogListener == null) {
                    return;
                }
                if (won) {
                    dialogListener.onShakeDialogDismiss();
                } else {
                    dialogListener.onDescDialogDismiss();
                }
            }
        }).show();
        if (dialogListener != null) {
            if (won) {
                dialogListener.onShakeShow();
            } else {
                dialogListener.onDescShow();
            }
        }
        // A rewarded tap tells qiuEndListener only later, from reward(), with true.
        if (!won && qiuEndListener != null) {
            qiuEndListener.onDialog(false);
        }
    }

    private void reward() {
        // The bomb goes into the prop stock before the listeners hear of it, so they can read the
        // new count.
        GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB, 1);
        if (dialogListener != null) {
            dialogListener.sendBombProp();
            dialogListener.showSBML();
        }
        if (qiuEndListener != null) {
            qiuEndListener.onDialog(true);
        }
    }
}
