/*
 * Tests the per-image work records: progress, play time and membership in my work. clearWork is
 * shared with other tests because rows outlive a test.
 */
package com.daltedex.module_pixelpaint.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * The module keeps its database open for the whole process, so rows outlive a test.
     */
    public static void clearWork() {
        // Deletes every ImageWorkInfo row one at a time through the module's shared DbManager.
        for (ImageWorkInfo info : DbManager.getInstance().query(ImageWorkInfo.class)) {
            DbManager.getInstance().delete(info);
        }
    }

    @Test
    public void progressIsStoredPerImageAndKeptWhenTheImageOpensAgain() {
        clearWork();
        // A null id and an image with no row both read as progress 0.
        assertEquals(0, ImageWorkInfoHelper.getImageProgress(null), 0);
        assertEquals(0, ImageWorkInfoHelper.getImageProgress("1001"), 0);
        assertFalse(DbHelper.isInMyWork("1001"));

        // Trace: progress 0.4 and play time 1000 are stored. Saving the same info again does not
        // reset them. Adding 500 gives 1500. Progress for 1002 is stored even though 1002 was
        // never saved first.
        DbHelper.saveImageWorkInfo(new ImageWorkInfo("1001", 0, 0, 0));
        DbHelper.saveOrUpdateImageProgress("1001", 0.4f);
        DbHelper.saveOrUpdateImagePlayTime("1001", 1000);
        DbHelper.saveImageWorkInfo(new ImageWorkInfo("1001", 0, 0, 0));
        DbHelper.saveOrUpdateImagePlayTime("1001", 500);
        DbHelper.saveOrUpdateImageProgress("1002", 1f);

        assertTrue(DbHelper.isInMyWork("1001"));
        assertEquals(0.4f, ImageWorkInfoHelper.getImageProgress("1001"), 0);
        assertEquals(1500, DbHelper.queryImageWorkInfo("1001").playTime);
        assertEquals(1f, ImageWorkInfoHelper.getImageProgress("1002"), 0);
        assertEquals(0, ImageWorkInfoHelper.getImageProgress("2001"), 0);
        // Saving work and progress adds no unlock records.
        assertTrue(DbHelper.queryAllUnlockImageInfo().isEmpty());
    }
}
