package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;

public class ImageWorkInfoHelper {

    /**
     * The stored painting progress, 0 for a null id or an image never opened.
     */
    public static float getImageProgress(String imageId) {
        if (imageId == null) {
            return 0;
        }
        ImageWorkInfo info = DbHelper.queryImageWorkInfo(imageId);
        return info == null ? 0 : info.progress;
    }
}
