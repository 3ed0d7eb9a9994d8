/*
 * Robolectric tests for the card-unlock screen. A shared helper opens card 1003 while it is still
 * locked, passing the image, list position and mission flag in the intent. It taps unlock, waits
 * until the activity finishes, and checks that the catalogue now holds the card with unlockType 0.
 * One test reads the result the screen leaves for its opener; the other checks that a mission
 * unlock starts the puzzle for that image instead.
 */
package com.daltedex.module_pixelpaint.activity;

import static com.daltedex.module_pixelpaint.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.TestApp;
import com.daltedex.module_pixelpaint.data.DbHelperTest;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FancyActivityTest {

    /**
     * The locked card 1003 (its previous image not finished) as the city page or a lottery mission
     * opens it, with its unlock button tapped.
     */
    static FancyActivity unlock(boolean mission) throws Exception {
        // Stored work is cleared first so the earlier image counts as unfinished and 1003 stays
        // locked, whatever an earlier test saved.
        DbHelperTest.clearWork();
        ImageModel image = TestApp.loadCatalogue().getImageByMaterialId("1003");
        Intent intent = new Intent(BaseUtil.getAppContext(), FancyActivity.class)
                .putExtra("imageBean", (Parcelable) image).putExtra("position", 2).putExtra("mission", mission);
        FancyActivity activity = Robolectric.buildActivity(FancyActivity.class, intent).setup().get();
        // The open button is hidden only while the card is locked, so this confirms the starting
        // state before the tap.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_open).getVisibility());
        // A tap too close to an earlier one is dropped, so the last recorded tap is forgotten
        // before clicking.
        TestApp.forgetLastTap();
        activity.findViewById(R.id.btn_unlock).performClick();
        // Unlocking finishes asynchronously; idleUntil keeps running queued work until finish()
        // has been called.
        idleUntil(activity::isFinishing);
        assertEquals(0, TestApp.loadCatalogue().getImageByMaterialId("1003").unlockType);
        return activity;
    }

    @Test
    public void unlockingTheCardEndsWithTheResultTheCityPageReads() throws Exception {
        ShadowActivity activity = shadowOf(unlock(false));
        Intent result = activity.getResultIntent();
        // The code is RESULT_CANCELED, yet the intent still carries the position 2 given at start,
        // type 1 and the unlocked image.
        assertEquals(Activity.RESULT_CANCELED, activity.getResultCode());
        assertEquals(2, result.getIntExtra("position", -1));
        assertEquals(1, result.getIntExtra("type", 0));
        assertEquals("1003", ((ImageModel) result.getParcelableExtra("imageBean")).imageId);
    }

    @Test
    public void unlockingAMissionCardOpensItsPuzzle() throws Exception {
        unlock(true);
        // On the mission path, the puzzle is started through the application rather than returned
        // as a result.
        Intent puzzle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals("1003", ((ImageModel) puzzle.getParcelableExtra("INTENT_KEY_IMAGE_MODEL")).imageId);
    }
}
