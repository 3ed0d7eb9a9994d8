/*
 * Maps one row of the LiteOrm table ImageWorkInfo: image id, progress, play time and an integer
 * status, the row that ImageWorkInfoHelper.getImageProgress reads through DbHelper.
 */
package com.daltedex.module_pixelpaint.data.dbmodel;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The player's work on one image: painting progress (0..1) and time spent on it in ms.
 */
@Table(value = "ImageWorkInfo")
public class ImageWorkInfo {
    /**
     * Row key that the ORM assigns on insert; this class gives it no accessor.
     */
    @Column(value = "id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long _id;
    @Column(value = "imageId")
    public String imageId;
    @Column(value = "progress")
    public float progress;
    @Column(value = "playTime")
    public long playTime;
    @Column(value = "status")
    public int status;

    public ImageWorkInfo() {
    }

    /**
     * Leaves _id unset, so the auto-increment fills it when the row is saved.
     */
    public ImageWorkInfo(String imageId, float progress, long playTime, int status) {
        this.imageId = imageId;
        this.progress = progress;
        this.playTime = playTime;
        this.status = status;
    }
}
