/*
 * Tests the share screen that the colour-by-number screen opens for image 1001. Each test starts
 * from the same painted state built in setUp, then opens the share screen through share(), which
 * clicks the draw screen's share button and builds the activity from the intent that click
 * started. The tests cover the card drawn from the cached picture, the replay of the paints,
 * saving to the gallery once, a denied permission, a failed save, closing both screens, and
 * leaving the EventBus on recreation.
 */
package com.daltedex.module_pixelpaint.activity;

import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.idle;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.open;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.pick;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.TestApp;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.data.DbHelperTest;
import com.daltedex.module_pixelpaint.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The share screen after painting image 1001 on the colour-by-number screen. Legacy graphics: a
 * drawn bitmap tells the file it came from.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The second painting session. It stays open under the share screen so the back test can check
     * that it finishes too.
     */
    private DrawActivity draw;
    /**
     * Set only by share(). The rotation test needs it to recreate the same share screen.
     */
    private ActivityController<ShareActivity> controller;

    /**
     * Two painting sessions: a wrong colour on cell (3,1); then, reopened, the eraser clears it and
     * colour 1 paints (3,1) and (3,2). The share button opens the share screen.
     */
    @Before
    public void setUp() throws Exception {
        // Rows survive between tests, so work saved by an earlier test would otherwise change what
        // 1001 opens with.
        DbHelperTest.clearWork();
        TestApp.loadCatalogue();
        ActivityController<DrawActivity> first = open("1001");
        pick(first.get(), 2);
        tap(first.get(), 3, 1);
        // Destroying the first session is what writes its cache. The next line waits for cache.png
        // so that the reopened screen reads the wrong colour back instead of starting blank.
        first.pause().stop().destroy();
        TestApp.idleUntil(() -> new File(Util.getAppRoot(RuntimeEnvironment.getApplication()) + "1001/cache.png").exists());
        draw = open("1001").get();
        // Here pick gets a view id rather than a colour number, so the next tap on (3,1) erases
        // the colour 2 painted in the first session.
        pick(draw, R.id.normal_eraser);
        tap(draw, 3, 1);
        pick(draw, 1);
        tap(draw, 3, 1);
        tap(draw, 3, 2);
    }

    private ShareActivity share() throws Exception {
        draw.findViewById(R.id.btn_share).performClick();
        // The shadow only records the started intent and does not launch it, so the next line
        // builds the share screen from that intent and runs it through create, start and resume.
        Intent intent = shadowOf(draw).getNextStartedActivity();
        controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        idle(0);
        return controller.get();
    }

    @Test
    public void theCardShowsTheSavedWorkAndPlayReplaysEveryPaintInOrder() throws Exception {
        ShareActivity share = share();
        // The card image loads asynchronously. In legacy graphics a canvas description names the
        // bitmap's source file, so seeing "1001/cache.png" proves the card drew the saved work.
        TestApp.idleUntil(() -> {
            Canvas canvas = new Canvas();
            share.cardView.draw(canvas);
            return shadowOf(canvas).getDescription().contains("1001/cache.png");
        });

        share.play.performClick();
        idle(0);
        // While the replay runs, both the card and the play button are hidden. Half a second later
        // the button is back, so the replay has finished.
        assertEquals(View.GONE, share.cardView.getVisibility());
        assertEquals(View.GONE, share.play.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, share.play.getVisibility());
        // Only (3,1) and (3,2) are painted at the end. The cell erased in between leaves no extra
        // selected pixel, which gives 2.
        int painted = 0;
        for (java.util.List<Pixel> line : share.roundData.map) {
            for (Pixel p : line) {
                painted += p.selected ? 1 : 0;
            }
        }
        assertEquals(2, painted);
        // curId 1 shows that the replay ended on the last paint of (3,1) rather than the erased
        // colour 2.
        assertEquals(1, share.roundData.map.get(3).get(1).curId);
        assertTrue(share.roundData.map.get(3).get(2).selected);
    }

    @Test
    public void saveInsertsOneImageIntoTheGallery() throws Exception {
        // Granted up front so that save goes straight to the gallery without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareActivity share = share();
        share.save.performClick();
        // The second tap must not insert again. It only shows the already-saved toast.
        share.save.performClick();
        assertEquals(1, shadowOf(share.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(share.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("已经保存过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedStoragePermissionSavesNothing() throws Exception {
        ShareActivity share = share();
        share.save.performClick();
        // No permission was granted, so save asked for it. The test answers that same request code
        // with a denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(share).getLastRequestedPermission();
        share.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, shadowOf(share.getContentResolver()).getInsertStatements().size());
        // saved stays false after the denial, so a later tap would try to save again.
        assertFalse(share.saved);
    }

    /**
     * The gallery fails to open the first image's file; the failure shows and the next tap saves.
     */
    @Test
    public void aFailedGallerySaveShowsAndTheNextTapSavesAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareActivity share = share();
        // With the insert counter at 0, the first insert's uri ends in 1, and the supplier below
        // makes that uri's output stream throw.
        shadowOf(share.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(share.getContentResolver()).registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
            throw new IllegalStateException("storage full");
        });
        share.save.performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        share.save.performClick();
        // The failed save left saved false, so the second tap inserts again (uri 2, with a working
        // stream) and succeeds.
        assertEquals(2, shadowOf(share.getContentResolver()).getInsertStatements().size());
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawScreenBehindIt() throws Exception {
        ShareActivity share = share();
        share.back.performClick();
        assertTrue(share.isFinishing());
        // Back finishes the share screen and also the draw screen behind it, so the user does not
        // return to painting.
        assertTrue(draw.isFinishing());
    }

    @Test
    public void aScreenRecreatedOnRotationLeavesTheEventBus() throws Exception {
        ShareActivity share = share();
        // recreate destroys the old instance. If it stayed registered on the default EventBus, it
        // would keep receiving events after it was gone.
        controller.recreate();
        assertFalse(EventBus.getDefault().isRegistered(share));
    }
}
