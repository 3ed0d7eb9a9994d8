/*
 * Handles a tap that sets DrawActivity's bombType to "bomb". It resets the sbml offside sign and
 * the cycle flag, hides balloon, sets the button label and a 15-second keep time and swaps the top
 * image. Then it shows maskGetSBML and starts sbmlLottie. All of this runs in onClick_aroundBody0,
 * which onClick reaches through a join point and a closure.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.R;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$13 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$13.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$13", "android.view.View",
                "view", "", "void"), 1169);
    }

    DrawActivity$13(DrawActivity drawActivity) {
        this.activity = drawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$13 listener, View view, JoinPoint joinPoint) {
        DrawActivity drawActivity = listener.activity;
        drawActivity.bombType = "bomb";
        drawActivity.sbmlViewOffsideSign = 1;
        // DrawActivity$18 also clears this flag and hides balloon, so both taps leave the balloon
        // state the same way.
        drawActivity.isSbmlCirculation = false;
        drawActivity.balloon.setVisibility(View.GONE);
        // The +15s in the label matches the sbmlKeepTime of 15 set next; change the two together.
        listener.activity.sbmlbuttonText.setText("立即装备！+15s");
        listener.activity.sbmlKeepTime = 15;
        listener.activity.sbmlTopCount20.setImageResource(R.drawable.sbmltop);
        // The mask is shown only after its label and keep time are set.
        listener.activity.maskGetSBML.setVisibility(View.VISIBLE);
        listener.activity.sbmlLottie.playAnimation();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new DrawActivity$13$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
