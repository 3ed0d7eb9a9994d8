/*
 * Hides an inline ad block of DrawActivity when the view is tapped. The six ad views are passed in
 * at construction and kept in final fields. onClick_aroundBody0 sets each of them to GONE, and
 * onClick reaches it through a join point and DrawActivity$27$AjcClosure1. Nothing here shows the
 * ad again.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$27 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ImageView adClose;
    final ImageView adImage;
    final TextView adLabel;
    final TextView adText;
    final TextView adTitle;
    final FrameLayout adVideo;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    // Registers the onClick join point for the tracing aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActivity.java", DrawActivity$27.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$27", "android.view.View", "v",
                "", "void"), 1591);
    }

    /**
     * The view arguments arrive in the order image, video, title, text, label, close, which
     * differs from the field order. Swapping two of the same type would go unnoticed, because all
     * six are hidden the same way.
     */
    DrawActivity$27(DrawActivity drawActivity, ImageView adImage, FrameLayout adVideo, TextView adTitle, TextView adText, TextView adLabel, ImageView adClose) {
        this.activity = drawActivity;
        this.adImage = adImage;
        this.adVideo = adVideo;
        this.adTitle = adTitle;
        this.adText = adText;
        this.adLabel = adLabel;
        this.adClose = adClose;
    }

    /**
     * Only changes visibility; View.GONE means the ad area stops taking up space. The ad views
     * stay referenced by this listener.
     */
    static final void onClick_aroundBody0(DrawActivity$27 listener, View view, JoinPoint joinPoint) {
        // No field is null-checked, so each view must be non-null when the tap arrives.
        listener.adImage.setVisibility(View.GONE);
        listener.adVideo.setVisibility(View.GONE);
        listener.adTitle.setVisibility(View.GONE);
        listener.adText.setVisibility(View.GONE);
        listener.adLabel.setVisibility(View.GONE);
        listener.adClose.setVisibility(View.GONE);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        tracer.a(new DrawActivity$27$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
