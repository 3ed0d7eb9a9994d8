package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;

class DrawActivity$23$1 implements ProgressTipDialog.AddGamePropsCountListener {
    final DrawActivity$23 outer;

    DrawActivity$23$1(DrawActivity$23 outer) {
        this.outer = outer;
    }

    @Override // com.daltedex.module_pixelpaint.dialog.ProgressTipDialog.AddGamePropsCountListener
    public void addCount(int type, int count) {
        this.outer.activity.progressGiftIcon(false);
        GamePropsCountHelper.getInstance().addAwardProp(type, count);
        if (type == 0) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb, 0, count);
        } else if (type == 6) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb5View, 6, count);
        } else if (type == 7) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb11View, 7, count);
        }
    }
}
