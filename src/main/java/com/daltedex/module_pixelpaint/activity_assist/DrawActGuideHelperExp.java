/*
 * Builds and shows a one-button dialog explaining how to paint, and calls the caller's listener
 * when that button is pressed.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The how-to-paint dialog shown on the first painting.
 */
public class DrawActGuideHelperExp {
    private final Activity activity;

    public interface OnJumpListener {
        void onJump();
    }

    public DrawActGuideHelperExp(Activity activity) {
        this.activity = activity;
    }

    /**
     * listener must not be null: it is called without a check. Closing the dialog another way,
     * such as with back, never calls it.
     */
    public void showDialog(final OnJumpListener listener) {
        new AlertDialog.Builder(activity).setTitle("怎么玩")
                .setMessage("双指放大画面\n选好颜色，单指点击数字相同的格子填色\n长按后移动，一路填色")
                .setPositiveButton("开始涂色", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onJump();
                    }
                }).show();
    }
}
