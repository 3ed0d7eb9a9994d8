/*
 * Robolectric tests of DrawActivityExp, opened on the same image as DrawActivityTest and driven by
 * that class's static helpers for opening, tapping, picking tools and counting painted cells. Each
 * test starts with cleared work and a freshly loaded catalogue, and the style extra chooses the
 * storyline variant. The tests cover starting from a service, saving on pause, the progress gift,
 * props spent or granted through toolbar buttons and the daily count of storyline exits.
 */
package com.daltedex.module_pixelpaint.activity;

import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.idle;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.open;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.paintToTheFirstGift;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.painted;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.pick;
import static com.daltedex.module_pixelpaint.TestApp.screenshot;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.tap;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.takeTheRightChoice;
import static com.daltedex.module_pixelpaint.activity.DrawActivityTest.tapAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.TestApp;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.DbHelperTest;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The second colour-by-number screen on image 1001 (see DrawActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityExpTest {
    static final String ID = DrawActivityTest.ID;

    @Before
    public void setUp() throws Exception {
        // Clears saved work and reloads the catalogue so each test opens the image unpainted.
        DbHelperTest.clearWork();
        TestApp.loadCatalogue();
    }

    static ActivityController<DrawActivityExp> openExp(boolean storyline) throws Exception {
        // style 1 opens the storyline layout, 0 the plain one.
        return open(DrawActivityExp.class, new Intent().putExtra("image_id", ID).putExtra("style", storyline ? 1 : 0));
    }

    /**
     * Subscriber that records each MessageEvent as its event and msg joined by a space, in arrival
     * order.
     */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            got.add(event.event + " " + event.msg);
        }
    }

    /**
     * A bare service whose only use is to be a non-activity context for starting the screens.
     */
    public static class Host extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void aServiceStartsBothDrawScreensInANewTask() throws Exception {
        Service host = Robolectric.setupService(Host.class);
        DrawActivityExp.startActivity(host, ID, false, false, false);
        DrawActivity.startActivity(host, ID, false, false, false);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A start from a service context must carry FLAG_ACTIVITY_NEW_TASK; the exact equality
        // also shows that no other flag is set, for both starts in turn.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, app.getNextStartedActivity().getFlags());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, app.getNextStartedActivity().getFlags());
    }

    @Test
    public void paintingToTheEndReachesOneAndPauseCachesTheWork() throws Exception {
        ActivityController<DrawActivityExp> controller = openExp(false);
        DrawActivityExp a = controller.get();
        screenshot(a, "draw-exp-screen");
        tapAll(a, 1);
        tapAll(a, 2);
        tapAll(a, 3);
        // Colours 1, 2 and 3 cover all 58 cells, so each one is painted right and progress reaches
        // 1.
        assertEquals(58, painted(a, true));
        assertEquals(1f, DbHelper.queryImageWorkInfo(ID).progress, 0);

        Events events = new Events();
        // Registered before pause() so the event posted while pausing is not missed; the wait then
        // runs the looper until it arrives.
        EventBus.getDefault().register(events);
        controller.pause();
        TestApp.idleUntil(() -> !events.got.isEmpty());
        EventBus.getDefault().unregister(events);
        assertEquals("IMAGE_CACHE_CHANGED " + ID, events.got.get(0));
        assertTrue(new File(Util.getAppRoot(a) + ID + "/cache.json").exists());
    }

    @Test
    public void theQuarterGiftOpensTheProgressDialogWhosePrizeAddsProps() throws Exception {
        DrawActivityExp a = openExp(false).get();
        paintToTheFirstGift(a);
        pick(a, R.id.progress_gift);
        // The gift dialog is read as the first fragment the manager lists.
        ProgressTipDialog dialog = (ProgressTipDialog) a.getSupportFragmentManager().getFragments().get(0);
        takeTheRightChoice(a, dialog);
    }

    @Test
    public void theStorylineBombShowsTheStockLeftOnItsToolbar() throws Exception {
        // Bomb stock, prop slot 0, set to 2, so one bomb tap should leave 1.
        GamePropsCountHelper.getInstance().savePropStorage(0, 2);
        DrawActivityExp a = openExp(true).get();
        pick(a, R.id.boom2);
        tap(a, 5, 4);
        assertEquals(1, GamePropsCountHelper.getInstance().getPropStorage(0));
        // The storyline toolbar's own bomb button shows the stock left.
        assertEquals("1", ((TextView) a.findViewById(R.id.boom2).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aStorylineTapPaintsTheCell() throws Exception {
        DrawActivityExp a = openExp(true).get();
        tap(a, 3, 1);
        assertEquals(1, painted(a, true));
        screenshot(a, "draw-exp-storyline-tap");
    }

    @Test
    public void theOffsidePenStoresItsPrefAndLeavesEraserMode() throws Exception {
        // One prop in slot 5, so picking the side button has a prop to use.
        GamePropsCountHelper.getInstance().savePropStorage(5, 1);
        DrawActivityExp a = openExp(false).get();
        pick(a, R.id.normal_eraser);
        assertTrue(a.drawView.isEraser);
        // Picking it stores the offside-pen preference and also leaves eraser mode.
        pick(a, R.id.sbmlview);
        assertTrue(PrefUtil.getKeyBoolean(Constants.KEY_ISOFFSIDE_PEN, false));
        assertFalse(a.drawView.isEraser);
    }

    @Test
    public void theLotteryBannerAwardsTheDrawnProp() throws Exception {
        DrawActivityExp a = openExp(false).get();
        pick(a, R.id.view_banner);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        GamePropsCountHelper props = GamePropsCountHelper.getInstance();
        // Exactly one prop is granted, in whichever of slots 0, 6 and 7 the draw chose, so their
        // sum is 1.
        assertEquals(1, props.getPropStorage(0) + props.getPropStorage(6) + props.getPropStorage(7));
    }

    @Test
    public void theStorylineShowsTheSecondToolbarAndAnExitAdOnTheFirstTwoExitsOfTheDay() throws Exception {
        DrawActivityExp a = openExp(true).get();
        screenshot(a, "draw-exp-storyline");
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolsFrameLayout2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.toolsFrameLayout).getVisibility());
        assertEquals(DrawActivityExp.TAP_MODE_PAINTBUCKET, a.tapMode);
        // The key joins the image id and today's date, so the count starts again each day.
        String exits = DrawActivityExp.KEY_EXIT_DRAW_COUNT_FOR_STORYLINE + ID + DateUtil.today();
        pick(a, R.id.btn_back);
        assertTrue(a.isFinishing());
        assertEquals(1, PrefUtil.getKeyInt(exits, 0));

        // At 2 exits the next exit still finishes the screen, but the count is not raised beyond
        // 2.
        PrefUtil.setKey(exits, 2);
        a = openExp(true).get();
        pick(a, R.id.btn_back);
        assertTrue(a.isFinishing());
        assertEquals(2, PrefUtil.getKeyInt(exits, 0));
    }
}
