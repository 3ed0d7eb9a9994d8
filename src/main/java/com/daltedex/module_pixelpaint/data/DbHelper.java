package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;
import com.daltedex.module_pixelpaint.data.dbmodel.UnLockImageInfo;

import java.util.ArrayList;

/**
 * The player's work and unlocked images, in the module's database. One ImageWorkInfo row per
 * image id.
 */
public class DbHelper {

    /**
     * Returns null when the image has no work row.
     */
    public static synchronized ImageWorkInfo queryImageWorkInfo(String imageId) {
        ArrayList<ImageWorkInfo> infos = DbManager.getInstance().query(ImageWorkInfo.class);
        if (infos != null) {
            for (ImageWorkInfo info : infos) {
                if (info.imageId.equals(imageId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Keeps an existing row as it is, so opening an image again loses neither progress nor play
     * time.
     */
    public static synchronized void saveImageWorkInfo(ImageWorkInfo workInfo) {
        if (queryImageWorkInfo(workInfo.imageId) == null) {
            DbManager.getInstance().save(workInfo);
        }
    }

    public static synchronized void saveOrUpdateImageProgress(String imageId, float progress) {
        ImageWorkInfo info = queryImageWorkInfo(imageId);
        if (info == null) {
            DbManager.getInstance().save(new ImageWorkInfo(imageId, progress, 0, 0));
        } else {
            info.progress = progress;
            DbManager.getInstance().update(info);
        }
    }

    /**
     * Adds playTime (ms) to the time already spent on the image.
     */
    public static synchronized void saveOrUpdateImagePlayTime(String imageId, long playTime) {
        ImageWorkInfo info = queryImageWorkInfo(imageId);
        if (info == null) {
            DbManager.getInstance().save(new ImageWorkInfo(imageId, 0, playTime, 0));
        } else {
            info.playTime += playTime;
            DbManager.getInstance().update(info);
        }
    }

    public static boolean isInMyWork(String imageId) {
        return queryImageWorkInfo(imageId) != null;
    }

    public static ArrayList<UnLockImageInfo> queryAllUnlockImageInfo() {
        ArrayList<UnLockImageInfo> infos = DbManager.getInstance().query(UnLockImageInfo.class);
        return infos == null ? new ArrayList<UnLockImageInfo>() : infos;
    }
}
