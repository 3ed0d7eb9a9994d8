package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the ad slot base id from the manifest's meta-data TU_PREFIX.
 */
public class ManifestMetaInfoUtil {
    public static final String TU_PREFIX = "TU_PREFIX";

    /**
     * Runs in Constants' static initializer, so it never throws: without a context or the
     * meta-data it gives 0.
     */
    public static int getTuPrefix(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt(TU_PREFIX);
        } catch (Exception e) {
            return 0;
        }
    }
}
