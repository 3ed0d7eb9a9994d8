/*
 * Receives the three callbacks of a ShakingButtView on DrawActivity: a lottery dialog that uses
 * DrawActivity$20$1 as its listener, a direct grant of one bomb, and showing maskGetSBML with a
 * +5s label. Each path is guarded: canShowLottery for the dialog, activityIsAlive for the other
 * two.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.view.butt.ShakingButtView;

class DrawActivity$20 implements ShakingButtView.OnDialogListener {
    final DrawActivity activity;

    DrawActivity$20(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    @Override // com.daltedex.module_pixelpaint.view.butt.ShakingButtView.OnDialogListener
    public void showDialog() {
        if (PixelPaintExpEntry.canShowLottery()) {
            DialogManager.showLotteryPropPrizeDialogPiPi(this.activity, new DrawActivity$20$1(this));
        }
    }

    @Override // com.daltedex.module_pixelpaint.view.butt.ShakingButtView.OnDialogListener
    public void sendBombProp() {
        if (ContextUtil.activityIsAlive(this.activity)) {
            // Unlike DrawActivity$20$1, this path sends the bomb without calling addAwardProp
            // first.
            this.activity.sendGameProps(this.activity.bomb, GameProps.BOMB, 1);
        }
    }

    @Override // com.daltedex.module_pixelpaint.view.butt.ShakingButtView.OnDialogListener
    public void showSBML() {
        if (ContextUtil.activityIsAlive(this.activity)) {
            this.activity.bombType = "shake";
            this.activity.maskGetSBML.setVisibility(View.VISIBLE);
            this.activity.sbmlLottie.playAnimation();
            // Only the label is set here. sbmlKeepTime and the other fields that DrawActivity$13
            // sets keep their current values.
            this.activity.sbmlbuttonText.setText("立即装备！+5s");
        }
    }
}
