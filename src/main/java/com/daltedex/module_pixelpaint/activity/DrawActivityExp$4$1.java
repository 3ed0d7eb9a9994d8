/*
 * Click listener for the icon ad. onClick passes DrawActivityExp$4$1$AjcClosure1 to the tracer,
 * and the closure calls onClick_aroundBody0. That method reports a click of the captured ad on the
 * activity's mIconAdContainer and then asks mIconAdHelper to fetch another ad.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$4$1 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   /**
    * Holds the ad that was shown when this listener was attached, so a click reports this ad and
    * not whatever the helper loads next.
    */
   final AD ad;
   final DrawActivityExp$4 callback;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory;
      ajc$tjp_0 = (factory = new Factory("DrawActivityExp.java", DrawActivityExp$4$1.class)).makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$4$1", "android.view.View",
                  "v", "", "void"), 474);
   }

   DrawActivityExp$4$1(DrawActivityExp$4 callback, AD ad) {
      this.callback = callback;
      this.ad = ad;
   }

   @Override
   public void onClick(View view) {
      // Runs the click body through the tracing aspect.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
      Object[] args = {this, view, joinPoint};
      tracer.a(new DrawActivityExp$4$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
   }

   static final void onClick_aroundBody0(DrawActivityExp$4$1 listener, View view, JoinPoint joinPoint) {
      // The click is reported before fetchAd, so it is tied to the ad that was on screen.
      listener.callback.activity.mIconAdHelper.click(listener.callback.activity.mIconAdContainer, listener.ad);
      listener.callback.activity.mIconAdHelper.fetchAd();
   }
}
