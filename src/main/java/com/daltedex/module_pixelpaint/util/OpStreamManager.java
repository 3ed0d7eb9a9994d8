package com.daltedex.module_pixelpaint.util;

import android.content.Context;

/**
 * The recorded paint operations of one image, for the share screen's replay.
 */
public class OpStreamManager {

    public OpStreamManager(Context context, String materialId) {
    }
}
