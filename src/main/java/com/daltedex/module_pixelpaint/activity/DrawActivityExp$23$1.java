package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;

class DrawActivityExp$23$1 implements ProgressTipDialog.AddGamePropsCountListener {

    final DrawActivityExp$23 outer;

    DrawActivityExp$23$1(DrawActivityExp$23 drawActivityExp$23) {
        this.outer = drawActivityExp$23;
    }

    /**
     * Types 0, 6 and 7 go to bomb, bomb5View and bomb11View. Any other type is still added to the
     * count but sends no prop.
     */
    @Override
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
