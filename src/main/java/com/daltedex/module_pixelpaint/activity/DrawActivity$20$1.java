package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.data.GameProps;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * OK listener handed to the lottery prop prize dialog that DrawActivity$20 opens.
 */
class DrawActivity$20$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity$20 outer;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$20$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$20$1", "android.view.View",
                "view", "", "void"), 1348);
    }

    DrawActivity$20$1(DrawActivity$20 outer) {
        this.outer = outer;
    }

    /**
     * Each click credits exactly one GameProps.BOMB and then sends it to the bomb view. BOMB pairs
     * with bomb here and in DrawActivity$23$1.
     */
    static final void onClick_aroundBody0(DrawActivity$20$1 listener, View view, JoinPoint joinPoint) {
        GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB, 1);
        // outer.activity is the DrawActivity behind DrawActivity$20.
        listener.outer.activity.sendGameProps(listener.outer.activity.bomb, GameProps.BOMB, 1);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new DrawActivity$20$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
