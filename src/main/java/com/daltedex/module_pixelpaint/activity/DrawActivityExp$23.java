/*
 * Click listener that opens ProgressTipDialog for the activity's progressGiftType and attaches
 * DrawActivityExp$23$1. That listener clears the gift icon and adds awarded props through
 * GamePropsCountHelper. It sends BOMB, BOMB_5 or BOMB_11 to the matching view on DrawActivityExp.
 * The click reaches this body through the AspectJ closure path.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$23 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    final DrawActivityExp activity;

    DrawActivityExp$23(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void onClick(View v) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] closureArgs = new Object[]{this, v, makeJP};
        aspect.a(new DrawActivityExp$23$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$23.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$23", "android.view.View", "v", "", "void"), 1335);
    }

    static final void onClick_aroundBody0(DrawActivityExp$23 drawActivityExp$23, View v, JoinPoint joinPoint) {
        ProgressTipDialog progressTipDialog = ProgressTipDialog.newInstance(drawActivityExp$23.activity.progressGiftType);
        // Shown through the activity's support FragmentManager with a null tag.
        progressTipDialog.show(drawActivityExp$23.activity.getSupportFragmentManager(), null);
        // The listener is attached after show, on the same instance that was shown; the outer
        // listener is passed so DrawActivityExp$23$1 can reach the activity.
        progressTipDialog.setAddCountListener(new DrawActivityExp$23$1(drawActivityExp$23));
    }
}
