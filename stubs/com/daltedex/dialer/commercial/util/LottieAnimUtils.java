package com.daltedex.dialer.commercial.util;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Stand-in for the host app's Lottie helper: plays the animation named by an assets folder,
 * {@code <name>/data.json} with its images in {@code <name>/images}.
 */
public class LottieAnimUtils {

    public static void startLottieAnim(LottieAnimationView view, String name) {
        startLottieAnim(view, name, false);
    }

    public static void startLottieAnim(LottieAnimationView view, String name, boolean loop) {
        view.setImageAssetsFolder(name + "/images");
        view.setAnimation(name + "/data.json");
        view.loop(loop);
        view.playAnimation();
    }
}
