/*
 * Handles a tap that dismisses DrawActivity's notice layout. It records a stat, hides
 * mNotifyLayout, turns off the KEY_SHOW_NOTIFY preference, raises a stored count of closes and
 * posts CLICK_CLOSE_NOTIFY on the default EventBus. onClick wraps this work in a join point and a
 * closure, and onClick_aroundBody0 carries it out.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

class DrawActivity$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$12.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$12", "android.view.View",
                "view", "", "void"), 1129);
    }

    DrawActivity$12(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$12 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
        // The stat is recorded whether or not mNotifyLayout is null. A null layout skips only the
        // hide, preference and event steps, and the close count is not raised.
        if (listener.activity.mNotifyLayout != null) {
            DrawActivity drawActivity = listener.activity;
            // The notice is GONE, so it also stops taking up layout space.
            drawActivity.mNotifyLayout.setVisibility(View.GONE);
            PrefUtil.setKey(Constants.KEY_SHOW_NOTIFY, false);
            // This reads the count, adds one and writes it back, with 0 as the default. The first
            // close stores 1 and the second stores 2.
            int clickNoticeCloseTimes = PrefUtil.getKeyInt(Constants.KEY_CLICK_NOTICE_CLOSE, 0) + 1;
            PrefUtil.setKey(Constants.KEY_CLICK_NOTICE_CLOSE, clickNoticeCloseTimes);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.CLICK_CLOSE_NOTIFY, ""));
            // The start time is stored only on the exact step to 2. A third close stores 3 and
            // leaves the stored time as it was.
            if (clickNoticeCloseTimes == 2) {
                PrefUtil.setKey(Constants.KEY_CLOSE_START_TIME, System.currentTimeMillis());
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new DrawActivity$12$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
