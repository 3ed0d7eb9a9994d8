/*
 * Click handler that DrawActivityExp$9 passes to AnimationUtil.sbmlBalloonAnimation. onClick
 * passes DrawActivityExp$9$1$AjcClosure1 to the tracer, and the closure calls onClick_aroundBody0.
 * Only a view with the id layout_guide_super_penqiang has any effect. For it, the method sets
 * bombType to "bomb", shows maskGetSBML with the button text and a 15-second sbmlKeepTime, plays
 * sbmlLottie and starts SBML mode on mButtView.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.R;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$9$1 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final DrawActivityExp$9 callback;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory;
      ajc$tjp_0 = (factory = new Factory("DrawActivityExp.java", DrawActivityExp$9$1.class)).makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$9$1", "android.view.View",
                  "v", "", "void"), 782);
   }

   DrawActivityExp$9$1(DrawActivityExp$9 callback) {
      this.callback = callback;
   }

   @Override
   public void onClick(View view) {
      // Runs the click body through the tracing aspect.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
      Object[] args = {this, view, joinPoint};
      tracer.a(new DrawActivityExp$9$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
   }

   static final void onClick_aroundBody0(DrawActivityExp$9$1 listener, View view, JoinPoint joinPoint) {
      // A click on any other view id falls through with no effect.
      if(view.getId() == R.id.layout_guide_super_penqiang) {
         listener.callback.activity.bombType = "bomb";
         listener.callback.activity.maskGetSBML.setVisibility(View.VISIBLE);
         listener.callback.activity.sbmlbuttonText.setText("立即装备！+15s");
         // Matches the +15s in the button text set just above, so change both together.
         listener.callback.activity.sbmlKeepTime = 15;
         listener.callback.activity.sbmlTopCount20.setImageResource(R.drawable.sbmltop);
         listener.callback.activity.sbmlLottie.playAnimation();
         listener.callback.activity.mButtView.startSBMLMode();
      }

   }
}
