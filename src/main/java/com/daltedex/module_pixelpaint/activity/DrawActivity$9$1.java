/*
 * Click listener that DrawActivity$9 hands to the balloon animation. When the clicked view is the
 * super-penqiang guide layout, it puts the activity into SBML mode. It sets the bomb type to
 * "bomb", shows the SBML mask, sets the button text and a keep time of 15, sets the top image,
 * plays the Lottie animation and calls startSBMLMode on mButtView. A click on any other view id
 * changes nothing.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.R;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$9$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity$9 outer;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$9$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$9$1", "android.view.View",
                        "v", "", "void"), 848);
    }

    DrawActivity$9$1(DrawActivity$9 outer) {
        this.outer = outer;
    }

    static final void onClick_aroundBody0(DrawActivity$9$1 listener, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.layout_guide_super_penqiang) {
            listener.outer.activity.bombType = "bomb";
            listener.outer.activity.maskGetSBML.setVisibility(View.VISIBLE);
            listener.outer.activity.sbmlbuttonText.setText("立即装备！+15s");
            // The keep time of 15 matches the "+15s" in the button text set on the line above.
            listener.outer.activity.sbmlKeepTime = 15;
            listener.outer.activity.sbmlTopCount20.setImageResource(R.drawable.sbmltop);
            listener.outer.activity.sbmlLottie.playAnimation();
            // The mask, text, keep time and image are all set before SBML mode starts on the view.
            listener.outer.activity.mButtView.startSBMLMode();
        }
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracer aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, view, joinPoint};
        tracer.a(new DrawActivity$9$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
