package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.view.butt.ShakingButtView;

/**
 * Callbacks from ShakingButtView; each one acts on the enclosing DrawActivity.
 */
class DrawActivity$20 implements ShakingButtView.OnDialogListener {
    final DrawActivity this$0;

    DrawActivity$20(DrawActivity drawActivity) {
        this.this$0 = drawActivity;
    }

    @Override // com.daltedex.module_pixelpaint.view.butt.ShakingButtView.OnDialogListener
    public void showDialog() {
        // The dialog opens only when canShowLottery allows it; otherwise the callback does
        // nothing.
        if (PixelPaintExpEntry.canShowLottery()) {
            DialogManager.showLotteryPropPrizeDialogPiPi(this.this$0, new DrawActivity$20$1(this));
        }
    }

    @Override // com.daltedex.module_pixelpaint.view.butt.ShakingButtView.OnDialogListener
    public void sendBombProp() {
        // The prop is sent only while the activity is still alive; otherwise the callback is
        // dropped.
        if (ContextUtil.activityIsAlive(this.this$0)) {
            this.this$0.sendGameProps(this.this$0.bomb, 0, 1);
        }
    }

    @Override // com.daltedex.module_pixelpaint.view.butt.ShakingButtView.OnDialogListener
    public void showSBML() {
        if (ContextUtil.activityIsAlive(this.this$0)) {
            // Uses the "shake" type with a "+5s" label, unlike the 15-second "bomb" path.
            this.this$0.bombType = "shake";
            this.this$0.maskGetSBML.setVisibility(0);
            this.this$0.sbmlLottie.playAnimation();
            this.this$0.sbmlbuttonText.setText("立即装备！+5s");
        }
    }
}
