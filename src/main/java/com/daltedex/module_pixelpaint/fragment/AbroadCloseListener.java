/*
 * Hides the abroad home panel of a HomeFragment when the abroad title image is clicked, then plays
 * the click sound. onClick builds a join point from the static part prepared in the static
 * initializer. It passes a closure holding the listener, the view and that join point to the
 * aspect call. The closure's run method executes onClick_aroundBody0, which holds the actual click
 * behaviour.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class AbroadCloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The fragment whose package-private mAbroadHomeView this listener hides.
     */
    final HomeFragment homeFragment;

    AbroadCloseListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    static  {
        ajc$preClinit();
    }

    /**
     * Static and given the listener as a parameter, so the closure can call it with the values it
     * stored.
     */
    static final  void onClick_aroundBody0(AbroadCloseListener abroadCloseListener, View view, JoinPoint joinPoint) {
        abroadCloseListener.homeFragment.mAbroadHomeView.setVisibility(View.GONE);
        SoundManager.getSoundManager(abroadCloseListener.homeFragment.getContext()).playClickSound();
    }

    public void onClick(View view)
    {
        // Click handling is routed through the auto-track aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);

        com.cloud.autotrack.tracer.aspect.b.a().a(new AbroadCloseListenerClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeFragment.java", AbroadCloseListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.HomeFragment$2", "android.view.View", "v", "", "void"), 150);
    }
}
