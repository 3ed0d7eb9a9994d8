package com.daltedex.module_pixelpaint.manager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

/**
 * Where an image's files lie in the unpacked materials: materials/data/<id>/pic.png, and its
 * puzzle pieces 1.png ... n.png in materials/data/<id>/slices/.
 */
public class ResManager {
    private static ResManager sInstance;

    public static synchronized ResManager getInstance() {
        if (sInstance == null) {
            sInstance = new ResManager();
        }
        return sInstance;
    }

    private String getImageFolder(String imageId) {
        return BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials/data/" + imageId
                + File.separator;
    }

    public String getPreview(String imageId) {
        return getImageFolder(imageId) + "pic.png";
    }

    public String getPath(String imageId) {
        return getImageFolder(imageId) + "slices" + File.separator;
    }
}
