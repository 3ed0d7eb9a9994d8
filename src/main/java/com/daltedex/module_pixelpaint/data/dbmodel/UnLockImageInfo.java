/*
 * Maps one row of the LiteOrm table UnLockImageInfo, keyed by an auto-incremented id.
 */
package com.daltedex.module_pixelpaint.data.dbmodel;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * An image the player has unlocked.
 */
@Table(value = "UnLockImageInfo")
public class UnLockImageInfo {
    @Column(value = "id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long _id;
    @Column(value = "image_id")
    private String image_id;

    /**
     * Returns the image_id column as stored; this class has no setter for it.
     */
    public String getImage_id() {
        return image_id;
    }
}
