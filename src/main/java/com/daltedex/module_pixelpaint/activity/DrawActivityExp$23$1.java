package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;

class DrawActivityExp$23$1 implements ProgressTipDialog.AddGamePropsCountListener {

    final DrawActivityExp$23 outer;

    DrawActivityExp$23$1(DrawActivityExp$23 drawActivityExp$23) {
        this.outer = drawActivityExp$23;
    }

    /**
     * BOMB, BOMB_5 and BOMB_11 go to bomb, bomb5View and bomb11View. Any other type is still added to the
     * count but sends no prop.
     */
    @Override
    public void addCount(int type, int count) {
        this.outer.activity.progressGiftIcon(false);
        GamePropsCountHelper.getInstance().addAwardProp(type, count);
        if (type == GameProps.BOMB) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb, GameProps.BOMB, count);
        } else if (type == GameProps.BOMB_5) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb5View, GameProps.BOMB_5, count);
        } else if (type == GameProps.BOMB_11) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb11View, GameProps.BOMB_11, count);
        }
    }
}
