/*
 * Forwards a view tap to DrawActivity's bannerAdHelper.click with the container and AD captured at
 * construction, the same call DrawActivity$28$1 makes on its ad-click callback. onClick builds a
 * join point and passes the listener, view and join point to DrawActivity$28$2$AjcClosure1 for the
 * tracer. onClick_aroundBody0 does the forwarding.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$28$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final FrameLayout adClick;
    final AD ad;
    final DrawActivity$28 callback;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$28$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$28$2", "android.view.View",
                "v", "", "void"), 1635);
    }

    /**
     * The DrawActivity$28 reference is kept only to reach its activity field.
     */
    DrawActivity$28$2(DrawActivity$28 callback, FrameLayout adClick, AD ad) {
        this.callback = callback;
        this.adClick = adClick;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(DrawActivity$28$2 listener, View view, JoinPoint joinPoint) {
        // The tapped view is not passed on; the click is always reported against adClick.
        listener.callback.activity.bannerAdHelper.click(listener.adClick, listener.ad);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new DrawActivity$28$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
