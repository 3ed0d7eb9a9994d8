/*
 * Confirms a lottery prize inside the drawing screen. onClick passes DrawActivityExp$3$AjcClosure1
 * to the tracer, and the closure calls onClick_aroundBody0. That method records the confirm-click
 * stat and then calls the activity's sendGameProps with its bomb field, GameProps.BOMB and 5.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.GameProps;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$3 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final DrawActivityExp activity;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory;
      ajc$tjp_0 = (factory = new Factory("DrawActivityExp.java", DrawActivityExp$3.class)).makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$3", "android.view.View",
                  "v", "", "void"), 400);
   }

   /**
    * Keeps the activity so that the click body can reach its bomb field and sendGameProps.
    */
   DrawActivityExp$3(DrawActivityExp activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Runs the click body through the tracing aspect.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
      Object[] args = {this, view, joinPoint};
      tracer.a(new DrawActivityExp$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
   }

   static final void onClick_aroundBody0(DrawActivityExp$3 listener, View view, JoinPoint joinPoint) {
      // The stat is recorded before sendGameProps, so the click is counted even if sending the
      // props throws.
      StatRecorder.record(StatConst.MATRIX_PATH, "confirm_lottery_prize_in_draw_click", Integer.valueOf(1));
      listener.activity.sendGameProps(listener.activity.bomb, GameProps.BOMB, 5);
   }
}
