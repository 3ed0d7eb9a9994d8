/*
 * Click listener for an icon ad created from DrawActivity$4. On a tap it reports a click on the
 * activity's icon ad container to the icon ad helper, then calls fetchAd on the same helper. The
 * ad is fixed when the listener is built, so each listener reports the ad it was made for. onClick
 * goes through the tracer closure in the same way as the other listeners.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$4$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity$4 outer;
    final AD ad;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$4$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$4$1", "android.view.View",
                        "v", "", "void"), 530);
    }

    DrawActivity$4$1(final DrawActivity$4 outer, AD ad) {
        this.outer = outer;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(DrawActivity$4$1 listener, View v, JoinPoint joinPoint) {
        // The click is reported with the captured ad before fetchAd is called.
        listener.outer.activity.mIconAdHelper.click(listener.outer.activity.mIconAdContainer, listener.ad);
        listener.outer.activity.mIconAdHelper.fetchAd();
    }

    @Override
    public void onClick(View v) {
        // Runs the click body through the autotrack tracer aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, v, joinPoint};
        tracer.a(new DrawActivity$4$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
