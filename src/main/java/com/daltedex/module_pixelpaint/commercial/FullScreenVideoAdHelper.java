package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Full-screen videos for one ad slot; like a reward video, one shows nothing and reports itself
 * watched and closed.
 */
public class FullScreenVideoAdHelper extends RewardVideoAdHelper {

    public FullScreenVideoAdHelper(Context context, int tu) {
        super(context, tu);
    }

    public void startShowAD(View view, List rewards) {
        startRewardAD(view, rewards);
    }
}
