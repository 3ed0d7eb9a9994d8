/*
 * Implements ShakingButtView.OnDialogListener for DrawActivityExp. showDialog opens the lottery
 * prize dialog only when PixelPaintExpEntry.canShowLottery allows it. showSBML shows the
 * maskGetSBML offer with bombType "shake" and a "+5s" label, where DrawActivityExp$13 uses "bomb"
 * and "+15s". sendBombProp sends one BOMB prop to the bomb view.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.view.butt.ShakingButtView;

class DrawActivityExp$20 implements ShakingButtView.OnDialogListener {

    final DrawActivityExp activity;

    DrawActivityExp$20(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void showDialog() {
        if (PixelPaintExpEntry.canShowLottery()) {
            DialogManager.showLotteryPropPrizeDialogPiPi(this.activity, new DrawActivityExp$20$1(this));
        }
    }

    @Override
    public void showSBML() {
        // When ContextUtil reports the activity as no longer alive, neither this method nor
        // sendBombProp touches any view.
        if (ContextUtil.activityIsAlive(this.activity)) {
            this.activity.bombType = "shake";
            this.activity.maskGetSBML.setVisibility(View.VISIBLE);
            this.activity.sbmlLottie.playAnimation();
            this.activity.sbmlbuttonText.setText("立即装备！+5s");
        }
    }

    @Override
    public void sendBombProp() {
        if (ContextUtil.activityIsAlive(this.activity)) {
            this.activity.sendGameProps(this.activity.bomb, GameProps.BOMB, 1);
        }
    }
}
