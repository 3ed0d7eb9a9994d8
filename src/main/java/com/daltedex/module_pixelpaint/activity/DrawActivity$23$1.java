package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;

class DrawActivity$23$1 implements ProgressTipDialog.AddGamePropsCountListener {
    final DrawActivity$23 this$0;

    DrawActivity$23$1(DrawActivity$23 outer) {
        this.this$0 = outer;
    }

    @Override // com.daltedex.module_pixelpaint.dialog.ProgressTipDialog.AddGamePropsCountListener
    public void addCount(int type, int count) {
        this.this$0.this$0.progressGiftIcon(false);
        GamePropsCountHelper.getInstance().addAwardProp(type, count);
        if (type == 0) {
            this.this$0.this$0.sendGameProps(this.this$0.this$0.bomb, 0, count);
        } else if (type == 6) {
            this.this$0.this$0.sendGameProps(this.this$0.this$0.bomb5View, 6, count);
        } else if (type == 7) {
            this.this$0.this$0.sendGameProps(this.this$0.this$0.bomb11View, 7, count);
        }
    }
}
