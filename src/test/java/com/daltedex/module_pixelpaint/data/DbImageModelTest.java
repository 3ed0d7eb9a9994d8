/*
 * Tests that a puzzle image model survives closing and reopening the database, that an unknown id
 * gives null, and that a model read from the list query survives writing to and reading from a
 * Parcel.
 */
package com.daltedex.module_pixelpaint.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DbImageModelTest {

    /**
     * Closes the database; the next call opens it again (in this test's data folder).
     */
    private static void reopen() {
        // Closes the current database handle. Clearing the static field then makes DbManager open
        // a new one on the next call.
        DbManager.getInstance().getDb().b();
        ReflectionHelpers.setStaticField(DbManager.class, "liteOrm", null);
    }

    @Test
    public void aPuzzleIsReadBackAfterTheDatabaseIsReopenedOrThroughAParcelAndAnUnknownImageIsAbsent() {
        // Reopened first so the test starts on a fresh handle, whatever earlier tests did with it.
        reopen();
        PuzzleSlice placed = new PuzzleSlice();
        placed.index = 4;
        ArrayList<PuzzleSlice> slices = new ArrayList<>();
        slices.add(placed);
        // Progress 0.5 with one slice at index 4. After the reopen, both must come back from the
        // database rather than from memory.
        DbImageModel.updateOrSaveSync("db-reopen", 0.5f, slices);

        reopen();

        ImageModel saved = DbImageModel.findByIdSync("db-reopen");
        assertEquals(0.5f, saved.progress, 0);
        assertEquals(4, saved.getPuzzleSlices().get(0).index);
        assertNull(DbImageModel.findByIdSync("no-such-image"));

        Parcel parcel = Parcel.obtain();
        DbImageModel.findListByIdSync("db-reopen").get(0).writeToParcel(parcel, 0);
        // The read must start at position 0, where writeToParcel began, or createFromParcel would
        // read past the data.
        parcel.setDataPosition(0);
        assertEquals(4, ImageModel.CREATOR.createFromParcel(parcel).getPuzzleSlices().get(0).index);
    }
}
