/*
 * Plain view click listener for the banner's click container. onClick builds a join point and
 * passes DrawActivityExp$28$2$AjcClosure1 to the tracer, and that closure calls
 * onClick_aroundBody0, which reports a click of the captured ad through the activity's
 * bannerAdHelper.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$28$2 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final FrameLayout adClick;
   final AD ad;
   final DrawActivityExp$28 callback;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory;
      ajc$tjp_0 = (factory = new Factory("DrawActivityExp.java", DrawActivityExp$28$2.class)).makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$28$2", "android.view.View",
                  "v", "", "void"), 1538);
   }

   DrawActivityExp$28$2(DrawActivityExp$28 callback, FrameLayout adClick, AD ad) {
      this.callback = callback;
      this.adClick = adClick;
      this.ad = ad;
   }

   @Override
   public void onClick(View view) {
      // Runs the click body through the tracing aspect.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
      // The closure's run casts state[0], state[1] and state[2] back to this listener, View and
      // JoinPoint, so this order must stay fixed.
      Object[] args = {this, view, joinPoint};
      tracer.a(new DrawActivityExp$28$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
   }

   /**
    * The helper is read through callback.activity at click time, not captured at construction.
    */
   static final void onClick_aroundBody0(DrawActivityExp$28$2 listener, View view, JoinPoint joinPoint) {
      listener.callback.activity.bannerAdHelper.click(listener.adClick, listener.ad);
   }
}
