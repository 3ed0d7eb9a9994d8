/*
 * Click listener that, through the AspectJ closure path, readies DrawActivityExp for the
 * maskGetSBML offer. It sets bombType to "bomb", sets sbmlViewOffsideSign to 1 and clears
 * isSbmlCirculation. It hides the balloon and sets a 15 second keep time with a matching button
 * label. It then shows the mask and starts its Lottie animation.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.R;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivityExp$13 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    final DrawActivityExp activity;

    DrawActivityExp$13(DrawActivityExp drawActivityExp) {
        this.activity = drawActivityExp;
    }

    @Override
    public void onClick(View view) {
        // The tracing aspect runs the actual handler through the closure
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] closureArgs = new Object[]{this, view, makeJP};
        aspect.a(new DrawActivityExp$13$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivityExp.java", DrawActivityExp$13.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivityExp$13", "android.view.View", "view", "", "void"), 1099);
    }

    static final void onClick_aroundBody0(DrawActivityExp$13 drawActivityExp$13, View view, JoinPoint joinPoint) {
        drawActivityExp$13.activity.bombType = "bomb";
        drawActivityExp$13.activity.sbmlViewOffsideSign = 1;
        drawActivityExp$13.activity.isSbmlCirculation = false;
        drawActivityExp$13.activity.balloon.setVisibility(View.GONE);
        drawActivityExp$13.activity.sbmlbuttonText.setText("立即装备！+15s");
        // The "+15s" in the button text set just above matches this value, so the two have to
        // change together.
        drawActivityExp$13.activity.sbmlKeepTime = 15;
        drawActivityExp$13.activity.sbmlTopCount20.setImageResource(R.drawable.sbmltop);
        drawActivityExp$13.activity.maskGetSBML.setVisibility(View.VISIBLE);
        // The mask is made visible first and the animation started after, so it plays on a view
        // that is already shown.
        drawActivityExp$13.activity.sbmlLottie.playAnimation();
    }
}
