/*
 * Loads bitmaps by id from one of three file locations and keeps them in a static LruCache so
 * repeated requests reuse the decoded bitmap. removeBitmap drops an entry so that the next
 * getBitmap decodes the file again.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.util.Util;

import java.io.File;

public class BitmapManager {

    final static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final static int cacheSize = maxMemory / 4;
    final static int MAX_SIZE = 16384;

    /**
     * Capacity is counted in kilobytes through sizeOf, so 16384 is about 16 MB of pixel data; a
     * 512x512 ARGB_8888 bitmap costs 512*512*4/1024 = 1024 units.
     */
    public static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(MAX_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    public static Bitmap getBitmap(String id, Context context) {
        Bitmap bitmap = bitmapCache.get(id);
        if (bitmap != null) {
            return bitmap;
        } else {
            bitmap = getUpdate(id, context);
        }

        return bitmap;
    }

    public static Bitmap getUpdate(String id, Context context) {
        Bitmap bitmap = null;
        try {
            // Lookup order: a cache.png under the app root wins. Otherwise an id containing "up"
            // reads pic.png from user_upload, and any other id reads pic.png under materials/data
            // in the external files directory.
            if (Util.isFileExist(Util.getAppRoot(context) + id + "/cache.png")) {
                bitmap = BitmapFactory.decodeFile(Util.getAppRoot(context) + id + "/cache.png");
            } else if(id.contains("up")){
                bitmap = BitmapFactory.decodeFile(Util.getAppRoot(context) + "user_upload/" + id + "/pic.png");
            } else{
                bitmap = Util.getBitmapFromExternalFilesDir(BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials/data/" + id + "/pic.png");
            }
            // LruCache rejects a null value with a NullPointerException, which the catch absorbs,
            // so a failed decode returns null and caches nothing.
            bitmapCache.put(id, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void removeBitmap(String id) {
        bitmapCache.remove(id);
    }

}
