/*
 * A click listener that closes the card through FancyActivity.closeCard. onClick builds a join
 * point from ajc$tjp_0 and packs this listener, the view and the join point, in the order
 * FancyActivity$2$AjcClosure1.run unpacks them. It then hands the linked closure to the aspect
 * call. That closure's run is what finally invokes onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class FancyActivity$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final FancyActivity activity;

    static {

        ajc$preClinit();
    }

    /**
     * Called from the static initializer so that ajc$tjp_0 exists before the first click needs it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FancyActivity.java", FancyActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.FancyActivity$2", "android.view.View", "v", "", "void"), 95);
    }

    FancyActivity$2(FancyActivity fancyActivity) {
        this.activity = fancyActivity;
    }

    /**
     * Holds the real click body. The close icon goes through closeCard so its close stat is
     * logged.
     */
    static final void onClick_aroundBody0(FancyActivity$2 listener, View view, JoinPoint joinPoint) {
        listener.activity.closeCard();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new FancyActivity$2$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
