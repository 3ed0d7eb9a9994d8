package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

class DrawActivityExp$29 implements View.OnClickListener {
   private static a.a_2 ajc$tjp_0 = null;
   final DrawActivityExp activity;

   static {
      ajc$preClinit();
   }

   private static void ajc$preClinit() {
      b factory;
      ajc$tjp_0 = (factory = new b("DrawActivityExp.java", DrawActivityExp$29.class)).a("method-execution",
            factory.a("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$29", "android.view.View",
                  "view", "", "void"), 1637);
   }

   DrawActivityExp$29(DrawActivityExp activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Runs the click body through the tracing aspect.
      a joinPoint = b.a(ajc$tjp_0, this, this, view);
      com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
      Object[] args = {this, view, joinPoint};
      tracer.a(new DrawActivityExp$29$AjcClosure1(args).linkClosureAndJoinPoint(69648));
   }

   /**
    * Pen colour click. The counter and the sound come before the isDrawing check, so they count
    * every tap, even taps ignored while drawing.
    */
   static final void onClick_aroundBody0(DrawActivityExp$29 listener, View view, a joinPoint) {
      ++listener.activity.switchColorCount;
      SoundManager.getSoundManager(listener.activity.context).playShort(8);
      if (listener.activity.drawView.isDrawing) {
         return;
      }

      // The button id is the colour key for both setActiveColor calls, so each colour button needs
      // its own id.
      int id = view.getId();
      listener.activity.setActiveColor(id);
      listener.activity.setActiveColor2(id);
      StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_pen_click", Integer.valueOf(1));
   }
}
