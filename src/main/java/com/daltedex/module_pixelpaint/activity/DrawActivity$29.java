/*
 * Handles a tap on a palette color in DrawActivity. Every tap raises the activity's switch count
 * and plays the choose-color sound, even while a stroke is being drawn. Only when the draw view is
 * not drawing does it make the tapped view's id the active color and record a pen-click stat.
 * onClick packs the listener, the view and a join point into a closure for the tracer, and
 * onClick_aroundBody0 holds the actual work.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$29 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    /**
     * Called once from the static initializer, so ajc$tjp_0 is set before any onClick builds its
     * join point from it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$29.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$29", "android.view.View",
                        "view", "", "void"), 1734);
    }

    DrawActivity$29(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$29 listener, View view, JoinPoint joinPoint) {
        listener.activity.switchColorCount++;
        SoundManager.getSoundManager(listener.activity.context).playShort(SoundManager.PAINT_CHOOSE_COLOR);
        // While a stroke is in progress this returns early, so the count and the sound above still
        // happen but the color stays the same.
        if (listener.activity.drawView.isDrawing) {
            return;
        }
        // The tapped view's id is used as the color id and is passed to both setActiveColor and
        // setActiveColor2.
        int colorId = view.getId();
        listener.activity.setActiveColor(colorId);
        listener.activity.setActiveColor2(colorId);
        StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_pen_click", 1);
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracer aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, view, joinPoint};
        tracer.a(new DrawActivity$29$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
