/*
 * Tests the home screen on a fixed phone-sized screen with native graphics. Covers moving between
 * city pages, buying a city ticket, opening open and locked image cards, the one-time lottery
 * invitation, the settings switches, the level-up dialog after a finished puzzle, and a catalogue
 * load that finishes while the home is stopped. The helpers tap, page and nextStarted are shared
 * by the tests, and each test starts from a fresh install with saved work cleared.
 */
package com.daltedex.module_pixelpaint.fragment;

import static com.daltedex.module_pixelpaint.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.TestApp;
import com.daltedex.module_pixelpaint.StartTest;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFragmentTest {

    /**
     * A tap as a user makes it, never inside the shared fast-click window of the one before.
     */
    static void tap(View view) throws Exception {
        // Clears the shared record of the last tap so this click is not dropped as too fast. The
        // following second of main-looper time lets its posted work and animations finish.
        TestApp.forgetLastTap();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The view of the pager's page for that city position.
     */
    static View page(PixelPaintExpEntry activity, int position) {
        // The home fragment fills the content view. Its child fragments are one wrapper per
        // created pager page, each tagged with its city position.
        Fragment home = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment wrapper : home.getChildFragmentManager().getFragments()) {
            if (wrapper.getArguments().getInt("position_param") == position) {
                return wrapper.getView();
            }
        }
        // null when the pager has not created that position's page.
        return null;
    }

    @Before
    public void freshInstall() {
        StartTest.clearSavedWork();
    }

    static Intent nextStarted() {
        // Read from the application rather than an activity, so a start from any screen of the app
        // is seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nextAndPreviousMoveBetweenTheCitiesAndTheCountryTitleOpensAbroad() throws Exception {
        PixelPaintExpEntry activity = StartTest.start().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView next = activity.findViewById(R.id.tv_next);
        // The previous button is hidden on the first city.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_pre).getVisibility());

        tap(activity.findViewById(R.id.ll_next));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tv_pre)).getText().toString());
        assertEquals("上海", next.getText().toString());
        // The lock icon shows because 上海 is still locked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_locked).getVisibility());

        tap(activity.findViewById(R.id.ll_pre));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_pre).getVisibility());

        tap(activity.findViewById(R.id.iv_country_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_abroad_home).getVisibility());
        tap(activity.findViewById(R.id.iv_abroad_title));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_abroad_home).getVisibility());
    }

    @Test
    public void buyingTheTicketUnlocksTheCityAndGrowsThePager() throws Exception {
        ActivityController<PixelPaintExpEntry> controller = StartTest.start();
        PixelPaintExpEntry activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        tap(activity.findViewById(R.id.ll_next));
        View ticket = page(activity, 1);
        assertEquals("上海", ((TextView) ticket.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("北京", ((TextView) ticket.findViewById(R.id.hr_curr_name)).getText().toString());
        // A locked city's page shows the ticket instead of an image list.
        assertNull(ticket.findViewById(R.id.recycler_view));
        TestApp.screenshot(activity, "ticket");

        tap(ticket.findViewById(R.id.btn_buy_ticket));

        // Buying unlocks 上海. The pager then holds three pages, adding the next city, and stays on
        // position 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, ModelManager.getInstance().getCityByName("上海").cityLockType);
        // The page is rebuilt after the unlock, so the test waits until it has its image list.
        idleUntil(() -> page(activity, 1) != null && page(activity, 1).findViewById(R.id.recycler_view) != null);
        RecyclerView cards = page(activity, 1).findViewById(R.id.recycler_view);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tv_next)).getText().toString());

        // the unlock is kept, and the next start opens on the city reached
        controller.pause().stop().destroy();
        PixelPaintExpEntry again = StartTest.start().get();
        // The restarted home has all three pages and opens at position 1, the city reached.
        assertEquals(3, ((ViewPager) again.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aRecreatedHomeLeavesTheEventBus() throws Exception {
        ActivityController<PixelPaintExpEntry> controller = StartTest.start();
        Fragment old = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        controller.recreate();
        // Recreating the activity replaces the home fragment. The old one must no longer be
        // registered.
        assertFalse(EventBus.getDefault().isRegistered(old));
    }

    @Test
    public void tappingAnOpenCardOpensItsPuzzle() throws Exception {
        PixelPaintExpEntry activity = StartTest.start().get();
        RecyclerView cards = page(activity, 0).findViewById(R.id.recycler_view);

        // Card 0 is the open image 1001, so the tap starts its puzzle with the model passed as a
        // parcelable.
        tap(cards.getChildAt(0));

        Intent puzzle = nextStarted();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals("1001", ((ImageModel) puzzle.getParcelableExtra("INTENT_KEY_IMAGE_MODEL")).imageId);
    }

    @Test
    public void unlockingALockedCardPlaysTheVideoAndOpensThePuzzle() throws Exception {
        // Granted up front so no permission request interrupts the unlock flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PixelPaintExpEntry activity = StartTest.start().get();
        View city = page(activity, 0);
        RecyclerView cards = city.findViewById(R.id.recycler_view);

        // Card 2 is the locked 1003. Tapping it starts nothing and shows the unlock panel instead.
        tap(cards.getChildAt(2));
        assertNull(nextStarted());
        View card = city.findViewById(R.id.blank_content);
        assertEquals(View.VISIBLE, card.getVisibility());
        TestApp.screenshot(activity, "card");

        tap(card.findViewById(R.id.btn_unlock));

        // After the unlock, the puzzle for 1003 starts, and the unlock is stored both in the
        // manager and under the lock_image_1003 preference.
        Intent puzzle = nextStarted();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals("1003", ((ImageModel) puzzle.getParcelableExtra("INTENT_KEY_IMAGE_MODEL")).imageId);
        assertEquals(0, ModelManager.getInstance().getImageByMaterialId("1003").unlockType);
        assertFalse(PrefUtil.getKeyBoolean("lock_image_1003", true));
        // Three seconds let the panel's hiding finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, city.findViewById(R.id.blank).getVisibility());
    }

    @Test
    public void theLotteryInvitationShowsOnceAndLeadsToTheLottery() throws Exception {
        ActivityController<PixelPaintExpEntry> controller = StartTest.start();
        DialogFragment invitation = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("LotteryAccessDialogNew");

        tap(invitation.getView().findViewById(R.id.btn_act));

        // The button opens the lottery and dismisses the invitation.
        assertEquals(LotteryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(invitation.isAdded());
        controller.pause().stop().destroy();
        // The next start shows no invitation, so it is shown only once.
        assertNull(StartTest.start().get().getSupportFragmentManager().findFragmentByTag("LotteryAccessDialogNew"));
    }

    @Test
    public void theSettingsSwitchesAreKeptAndHeededAfterARestart() throws Exception {
        PixelPaintExpEntry activity = StartTest.start().get();
        tap(page(activity, 0).findViewById(R.id.btn_setting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        CompoundButton sound = dialog.findViewById(R.id.switch_sound);
        CompoundButton effect = dialog.findViewById(R.id.switch_effect);
        // Both switches start on.
        assertTrue(sound.isChecked() && effect.isChecked());

        tap(sound);
        tap(effect);
        tap(dialog.findViewById(R.id.close));
        assertFalse(dialog.isShowing());

        // a restart makes a new sound manager; the click on the settings button stays silent
        Field instance = SoundManager.class.getDeclaredField("soundManager");
        instance.setAccessible(true);
        instance.set(null, null);
        tap(page(activity, 0).findViewById(R.id.btn_setting));
        dialog = ShadowDialog.getLatestDialog();
        assertFalse(((CompoundButton) dialog.findViewById(R.id.switch_sound)).isChecked());
        assertFalse(((CompoundButton) dialog.findViewById(R.id.switch_effect)).isChecked());
        Field pool = SoundManager.class.getDeclaredField("pool");
        pool.setAccessible(true);
        // With sound off, the new manager's pool did not play the click of the settings button.
        assertFalse(shadowOf((SoundPool) pool.get(instance.get(null))).wasResourcePlayed(R.raw.item_click));
    }

    @Test
    public void aFinishedPuzzleRaisesTheCityLevelAndTheNextStartShowsTheUpgrade() throws Exception {
        ActivityController<PuzzleActivity> puzzle = PuzzleActivityTest.open("1002");
        for (int index = 0; index < 4; index++) {
            // Places the four pieces of a 2x2 puzzle. Index 0 to 3 go to (0,0), (0,1), (1,0) and
            // (1,1) as index/2 and index%2.
            PuzzleActivityTest.place(puzzle.get(), index, index / 2, index % 2);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // the finish dialog
        puzzle.pause().stop().destroy(); // the app ends before the home page is drawn again

        PixelPaintExpEntry activity = StartTest.start().get();

        // The finished 1002 counts on the next start, so the city is at level 2.
        assertEquals("Lv.2", ((TextView) page(activity, 0).findViewById(R.id.tv_level)).getText().toString());
        Dialog dialog = null; // the lottery invitation shows after it
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // The last shown dialog that has an ok button is the upgrade dialog.
            dialog = shown.findViewById(R.id.btn_ok) != null ? shown : dialog;
        }
        assertEquals("Lv.2", ((TextView) dialog.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("北京升级啦！", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        tap(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());
        // Confirming stores level 2 for 北京.
        assertEquals(2, PrefUtil.getKeyInt("level_city_北京", 1));
    }

    @Test
    public void leavingTheHomeWhileTheCatalogueLoadsKeepsTheStartAndTheInvitation() throws Exception {
        // The catalogue load runs on a test scheduler, so it waits until triggerActions and only
        // then is delivered on the main looper, while the home is already stopped.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            // Clearing sInst forces a new load instead of reusing data loaded by earlier tests.
            ModelManager.sInst = null;
            ActivityController<PixelPaintExpEntry> controller = Robolectric.buildActivity(PixelPaintExpEntry.class)
                    .setup().pause().stop();
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            PixelPaintExpEntry activity = controller.restart().resume().get();

            idleUntil(() -> page(activity, 0) != null && page(activity, 0).findViewById(R.id.recycler_view) != null);
            // The home came back after the load finished, and the invitation is not shown on this
            // start.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("LotteryAccessDialogNew"));
            controller.pause().stop().destroy();
        } finally {
            // Restored in finally so later tests get the real IO scheduler even if an assertion
            // fails.
            RxJavaHooks.reset();
        }
        // the invitation waits for the next start
        assertNotNull(StartTest.start().get().getSupportFragmentManager().findFragmentByTag("LotteryAccessDialogNew"));
    }
}
