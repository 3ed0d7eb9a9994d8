/*
 * Handles the notice close button of DrawActivityExp. The click goes through the same AspectJ
 * closure path as the other listeners. The body records a stat, hides mNotifyLayout and stores
 * that the notice should no longer show. It then counts the close in preferences and posts
 * CLICK_CLOSE_NOTIFY on the default EventBus.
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

class DrawActivityExp$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    final DrawActivityExp activity;

    DrawActivityExp$12(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void onClick(View view) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] closureArgs = new Object[]{this, view, makeJP};
        aspect.a(new DrawActivityExp$12$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$12.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$12", "android.view.View", "view", "", "void"), 1061);
    }

    static final void onClick_aroundBody0(DrawActivityExp$12 drawActivityExp$12, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
        // With no notify layout, only the stat is recorded; the preference writes, the close count
        // and the event are all skipped.
        if (drawActivityExp$12.activity.mNotifyLayout != null) {
            drawActivityExp$12.activity.mNotifyLayout.setVisibility(View.GONE);
            PrefUtil.setKey(Constants.KEY_SHOW_NOTIFY, false);
            // Reads the stored close count with 0 as the default and adds one, so the first close
            // stores 1 and the second stores 2.
            int current_close_time = PrefUtil.getKeyInt(Constants.KEY_CLICK_NOTICE_CLOSE, 0) + 1;
            PrefUtil.setKey(Constants.KEY_CLICK_NOTICE_CLOSE, current_close_time);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.CLICK_CLOSE_NOTIFY, ""));
            // The start time is written only on exactly the second close; a third close gives 3
            // and leaves the stored time as it was.
            if (current_close_time == 2) {
                PrefUtil.setKey(Constants.KEY_CLOSE_START_TIME, System.currentTimeMillis());
            }
        }
    }
}
