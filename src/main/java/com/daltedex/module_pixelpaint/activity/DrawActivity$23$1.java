/*
 * ProgressTipDialog calls this listener to grant game props. It clears the gift icon, credits the
 * award count and, for the three bomb types, sends the props to the matching DrawActivity view.
 */
package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;

class DrawActivity$23$1 implements ProgressTipDialog.AddGamePropsCountListener {
    final DrawActivity$23 outer;

    DrawActivity$23$1(DrawActivity$23 outer) {
        this.outer = outer;
    }

    @Override // com.daltedex.module_pixelpaint.dialog.ProgressTipDialog.AddGamePropsCountListener
    public void addCount(int type, int count) {
        // This runs first, for every type.
        this.outer.activity.progressGiftIcon(false);
        GamePropsCountHelper.getInstance().addAwardProp(type, count);
        // Any other type is only credited by addAwardProp and is sent to no view.
        if (type == GameProps.BOMB) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb, GameProps.BOMB, count);
        } else if (type == GameProps.BOMB_5) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb5View, GameProps.BOMB_5, count);
        } else if (type == GameProps.BOMB_11) {
            this.outer.activity.sendGameProps(this.outer.activity.bomb11View, GameProps.BOMB_11, count);
        }
    }
}
