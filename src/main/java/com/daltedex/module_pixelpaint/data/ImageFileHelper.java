package com.daltedex.module_pixelpaint.data;

import android.content.Context;

import com.daltedex.module_pixelpaint.util.Util;

import java.io.File;

/**
 * Files of one image: the saved work (RoundData) under the app root, and the colour-by-number
 * material (ImageData, data.json) of a user upload or of the unpacked materials.
 */
public class ImageFileHelper {
    private static final String DATA_JSON = "data.json";

    private static String getCachePath(Context context, String materialId) {
        return Util.getAppRoot(context) + materialId + "/cache.json";
    }

    public static boolean hasCacheFile(Context context, String materialId) {
        return Util.isFileExist(getCachePath(context, materialId));
    }

    public static String getCacheFileJson(Context context, String materialId) {
        return Util.readSdCardFile(getCachePath(context, materialId));
    }

    public static String getUserUploadFileJson(Context context, String materialId) {
        return Util.readSdCardFile(Util.getAppRoot(context) + "user_upload/" + materialId + "/" + DATA_JSON);
    }

    public static String getExternalFileJson(Context context, String materialId) {
        return Util.readSdCardFile(context.getExternalFilesDir(null) + File.separator + "materials/data/"
                + materialId + "/" + DATA_JSON);
    }
}
