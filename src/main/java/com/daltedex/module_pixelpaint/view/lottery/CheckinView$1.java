/*
 * Handles clicks on the active check-in button. onClick packs itself, the view and a join point
 * built from the static part into a CheckinView$1$AjcClosure1 and passes that closure to the
 * tracer object. The closure's run calls onClick_aroundBody0, which drops rapid repeat taps and
 * records a statistics event. It then starts the check-in with a CheckinView$1$1 callback bound to
 * this listener's view.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.LotteryCheckInUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class CheckinView$1 implements View.OnClickListener {
    /**
     * Set once in the static initializer, before any instance exists, and reused for each click's
     * join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CheckinView checkinView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CheckinView.java", CheckinView$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.view.lottery.CheckinView$1", "android.view.View", "view", "", "void"), 85);
    }

    CheckinView$1(CheckinView view) {
        checkinView = view;
    }

    static final void onClick_aroundBody0(CheckinView$1 listener, View view, JoinPoint joinPoint) {
        // A fast repeat tap returns here, before the stat event and before a second check-in
        // request.
        if (FastClickUtils.getInstance().isFastDoubleClick()) return;
        StatRecorder.recordEvent("path_lottery", StatConst.CHECKIN_KEYS.KEY_CHECKIN_BTN_CLK);
        LotteryCheckInUtil.checkIn(new CheckinView$1$1(listener));
    }

    // 点击通过埋点切面转发到 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new CheckinView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
