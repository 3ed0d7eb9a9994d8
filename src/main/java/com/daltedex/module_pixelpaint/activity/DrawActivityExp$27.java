/*
 * Hides an ad banner when its close control is clicked. onClick wraps itself, the clicked view and
 * a join point built from ajc$tjp_0 in a closure and hands that closure to the tracer object. The
 * work itself sits in onClick_aroundBody0, which sets each of the six captured views to GONE. The
 * static block fills ajc$tjp_0 before any instance exists, so every click reuses that one static
 * part.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$27 implements View.OnClickListener {
   /**
    * Stays null until ajc$preClinit runs in the static initializer, and Factory.makeJP in onClick
    * needs it set.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final ImageView adImage;
   final FrameLayout adVideo;
   final TextView adTitle;
   final TextView adText;
   final TextView adLabel;
   final ImageView adClose;
   final DrawActivityExp activity;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory;
      ajc$tjp_0 = (factory = new Factory("DrawActivityExp.java", DrawActivityExp$27.class)).makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$27", "android.view.View",
                  "v", "", "void"), 1494);
   }

   /**
    * Each reference is stored as given; a null view would not fail here but only later, when a
    * click reaches its setVisibility call.
    */
   DrawActivityExp$27(DrawActivityExp activity, ImageView adImage, FrameLayout adVideo, TextView adTitle, TextView adText, TextView adLabel, ImageView adClose) {
      this.activity = activity;
      this.adImage = adImage;
      this.adVideo = adVideo;
      this.adTitle = adTitle;
      this.adText = adText;
      this.adLabel = adLabel;
      this.adClose = adClose;
   }

   @Override
   public void onClick(View view) {
      // Runs the click body through the tracing aspect.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
      Object[] args = {this, view, joinPoint};
      tracer.a(new DrawActivityExp$27$AjcClosure1(args).linkClosureAndJoinPoint(69648));
   }

   /**
    * The tracer runs this body in place of onClick. Every view is set to GONE, not INVISIBLE,
    * so the banner also gives up its layout space.
    */
   static final void onClick_aroundBody0(DrawActivityExp$27 listener, View view, JoinPoint joinPoint) {
      listener.adImage.setVisibility(View.GONE);
      listener.adVideo.setVisibility(View.GONE);
      listener.adTitle.setVisibility(View.GONE);
      listener.adText.setVisibility(View.GONE);
      listener.adLabel.setVisibility(View.GONE);
      listener.adClose.setVisibility(View.GONE);
   }
}
