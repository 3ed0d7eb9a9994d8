/*
 * Handles a click on a colour choice in the drawing screen. onClick hands
 * DrawActivityExp$29$AjcClosure1 to the tracer, and the closure calls onClick_aroundBody0. That
 * method counts the switch and plays the choose-colour sound. Unless drawView.isDrawing is set, it
 * then makes the clicked view's id the active colour and records a pen-click stat.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$29 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   final DrawActivityExp activity;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      Factory factory;
      ajc$tjp_0 = (factory = new Factory("DrawActivityExp.java", DrawActivityExp$29.class)).makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$29", "android.view.View",
                  "view", "", "void"), 1637);
   }

   DrawActivityExp$29(DrawActivityExp activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Runs the click body through the tracing aspect.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
      Object[] args = {this, view, joinPoint};
      tracer.a(new DrawActivityExp$29$AjcClosure1(args).linkClosureAndJoinPoint(69648));
   }

   static final void onClick_aroundBody0(DrawActivityExp$29 listener, View view, JoinPoint joinPoint) {
      // The counter and the sound run before the isDrawing check, so a click that is ignored
      // during drawing still counts and still plays.
      ++listener.activity.switchColorCount;
      SoundManager.getSoundManager(listener.activity.context).playShort(SoundManager.PAINT_CHOOSE_COLOR);
      if (listener.activity.drawView.isDrawing) {
         return;
      }

      // The view id serves as the colour key: setActiveColor and setActiveColor2 both receive the
      // same id.
      int id = view.getId();
      listener.activity.setActiveColor(id);
      listener.activity.setActiveColor2(id);
      StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_pen_click", Integer.valueOf(1));
   }
}
