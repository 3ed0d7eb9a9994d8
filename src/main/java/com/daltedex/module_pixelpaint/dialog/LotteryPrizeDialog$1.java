package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Click handler for the award label; the work happens in onClick_aroundBody0.
 */
class LotteryPrizeDialog$1 implements View.OnClickListener {
    private static a.a_2 ajc$tjp_0 = null;
    final LotteryPrizeDialog dialog;

    static {
        ajc$preClinit();
    }

    // Builds the join point descriptor for onClick.
    private static void ajc$preClinit() {
        b factory = new b("LotteryPrizeDialog.java", LotteryPrizeDialog$1.class);
        ajc$tjp_0 = factory.a("method-execution",
                factory.a("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog$1",
                        "android.view.View", "view", "", "void"), 121);
    }

    LotteryPrizeDialog$1(LotteryPrizeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses first, which also releases the ad helper, then notifies the listener. With no
     * listener set, the click just closes the dialog.
     */
    static final void onClick_aroundBody0(LotteryPrizeDialog$1 listener, View view, a joinPoint) {
        listener.dialog.dismiss();
        if (listener.dialog.mListener != null) {
            listener.dialog.mListener.onBtnClick();
        }
    }

    @Override
    public void onClick(View view) {
        a joinPoint = b.a(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new LotteryPrizeDialog$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
