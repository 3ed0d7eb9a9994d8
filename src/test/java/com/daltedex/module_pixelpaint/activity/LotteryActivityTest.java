/*
 * Robolectric tests for the lottery page, its dialogs, check-in strip, mission slots, calendar
 * reminders and the exchange screen. Most tests open LotteryActivity through start(), set the
 * stored chance count with chances(), tap views, and then advance the main looper with idle() or
 * idleUntil() until the wheel, dialogs or texts settle. close() ends the activity after each test.
 * Chance counts, preferences and server totals persist across tests, so each test sets the values
 * it relies on. Server results are read back through ApiSevice with an awaited TestServer.Answer.
 * FakeCalendar answers as the calendar provider, so reminder writes can be counted and read back.
 */
package com.daltedex.module_pixelpaint.activity;

import static com.daltedex.module_pixelpaint.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.TestApp;
import com.daltedex.module_pixelpaint.TestServer;
import com.daltedex.module_pixelpaint.bean.PrizeInfo;
import com.daltedex.module_pixelpaint.bean.ResultInfo;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.CalendarReminderDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialogExp;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketRichDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryTipDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryVipDialog;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.LotteryCheckInUtil;
import com.daltedex.module_pixelpaint.util.LotteryNotifyUtil;
import com.daltedex.module_pixelpaint.view.lottery.CheckinView;
import com.daltedex.module_pixelpaint.view.lottery.LuckyMonkeyPanelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    // What the wheel's slot shows for each prize code the server draws.
    private static final Map<Integer, String> LABELS = new HashMap<>();

    static {
        LABELS.put(8, "谢谢参与");
        LABELS.put(10, "手机碎片*1");
        LABELS.put(20, "手机碎片*2");
        LABELS.put(30, "手机碎片*0.5");
        LABELS.put(40, "手机碎片*0.2");
        LABELS.put(50, "手机碎片*0.1");
        LABELS.put(60, "抽奖机会+1");
        LABELS.put(70, "抽奖机会+1");
    }

    /**
     * Kept so close() can end the lifecycle; a test that destroys the activity itself sets it to
     * null so that close() skips it.
     */
    private ActivityController<LotteryActivity> controller;

    /**
     * Hears the events the lottery page sends to the home screen.
     */
    public static class Home {
        /**
         * The last event heard, as its event and msg joined by a space, for example
         * "HOME_CHANGE_PAGE 上海".
         */
        String event;

        @Subscribe
        public void onEvent(MessageEvent e) {
            event = e.event + " " + e.msg;
        }
    }

    @After
    public void close() {
        // A tap is dropped if any earlier tap in the app came too close, so none is left over.
        TestApp.forgetLastTap();
        if (controller != null) {
            // Pausing, stopping and destroying in lifecycle order releases the page before the
            // next test builds its own.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * The catalogue is loaded before the page is built, because the mission slots read it; setup()
     * runs the page through create, start and resume.
     */
    private LotteryActivity start() throws Exception {
        TestApp.forgetLastTap();
        TestApp.loadCatalogue();
        controller = Robolectric.buildActivity(LotteryActivity.class).setup();
        return controller.get();
    }

    /**
     * The count can only be lowered one use at a time, and then the gap is added. For example, a
     * count of 3 with n = 1 takes two uses and then adds 0, while a count of 0 with n = 1 adds 1.
     */
    private static void chances(int n) {
        while (LotteryHelper.get().getExchangeCount() > n) {
            LotteryHelper.get().useExchangeCount();
        }
        LotteryHelper.get().addExchangeCount(n - LotteryHelper.get().getExchangeCount());
    }

    /**
     * Moves the main looper's clock ahead by whole seconds and runs every task due by then; 15
     * seconds lets a spinning wheel come to rest in these tests.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Blocks in await() until the server's current prize totals arrive.
     */
    private static PrizeInfo totals() throws Exception {
        TestServer.Answer<PrizeInfo> answer = new TestServer.Answer<PrizeInfo>() {};
        ApiSevice.getInstance().getLotteryPrize(answer);
        return answer.await().result;
    }

    /**
     * The label of the one slot the light rests on.
     */
    private static String litSlot(LuckyMonkeyPanelView pan) {
        String lit = null;
        int[] ids = {R.id.panel_item1, R.id.panel_item2, R.id.panel_item3, R.id.panel_item4, R.id.panel_item5,
                R.id.panel_item6, R.id.panel_item7, R.id.panel_item8};
        for (int id : ids) {
            View item = pan.findViewById(id);
            // A slot counts as lit when its background came from the selected drawable. assertNull
            // fails if a second slot is lit, and null is returned if none is.
            if (shadowOf(item.getBackground()).getCreatedFromResId() == R.drawable.bg_lucky_view_selected_new) {
                assertNull(lit);
                lit = text(item, R.id.txt_award);
            }
        }
        return lit;
    }

    @Test
    public void aDrawSpendsAChanceStopsOnTheDrawnPrizeAndTheTotalFollowsTheServer() throws Exception {
        final LotteryActivity activity = start();
        // The page shows the server total with one decimal over 10, so 3.5 reads "(3.5/10)". The
        // test waits until the page has loaded it.
        final String total = "(" + new DecimalFormat("0.0").format(totals().prize_count) + "/10)";
        idleUntil(() -> total.equals(text(activity, R.id.cj_suipian)));
        chances(1);
        final LuckyMonkeyPanelView pan = activity.findViewById(R.id.luckpan);

        // With a chance in hand, the start button opens a choice dialog, and btn_normal takes the
        // plain draw.
        pan.findViewById(R.id.btn_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal).performClick();
        idleUntil(pan::isGameRunning);
        // The chance is spent as soon as the wheel starts turning.
        assertEquals(0, LotteryHelper.get().getExchangeCount());
        idle(15);

        assertFalse(pan.isGameRunning());
        // The prize the server drew is read from the activity's private field.
        int prize = ReflectionHelpers.<PrizeInfo>getField(activity, "currentPrizeResult").prize;
        assertEquals(LABELS.get(prize), litSlot(pan));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog type follows the prize code. Code 8 shows the tip dialog, 60 and 70 show the
        // chance dialog, and 10 to 50 show the fragment dialog; for example, 30 gives
        // LotteryPrizeDialogExp.
        assertEquals(prize == 8 ? LotteryTipDialog.class : prize >= 60 ? LotteryPrizeDialog.class
                : LotteryPrizeDialogExp.class, dialog.getClass());
        // A chance prize gives back the chance the draw spent.
        assertEquals(prize >= 60 ? 1 : 0, LotteryHelper.get().getExchangeCount());
        assertEquals("(" + new DecimalFormat("0.0").format(totals().prize_count) + "/10)", text(activity, R.id.cj_suipian));
    }

    @Test
    public void theVipDrawAlwaysWinsAndItsFragmentsDoubleThroughTheVideo() throws Exception {
        final LotteryActivity activity = start();
        LuckyMonkeyPanelView pan = activity.findViewById(R.id.luckpan);
        int prize = 0;
        // Draws up to ten times until a fragment prize between 10 and 50 comes up; every VIP draw
        // must be something other than code 8.
        for (int n = 0; n < 10 && (prize < 10 || prize > 50); n++) {
            chances(1);
            pan.findViewById(R.id.btn_action).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_vip).performClick();
            idleUntil(pan::isGameRunning);
            idle(15);
            prize = ReflectionHelpers.<PrizeInfo>getField(activity, "currentPrizeResult").prize;
            assertTrue(prize != 8);
        }
        final Dialog once = ShadowDialog.getLatestDialog();
        // A fragment prize from the VIP draw offers doubling.
        assertEquals(View.VISIBLE, once.findViewById(R.id.double_ll).getVisibility());
        // For code 30, the label "手机碎片*0.5" parses to 0.5.
        float fragments = Float.parseFloat(LABELS.get(prize).substring(5));
        // This total already includes the first credit, so doubling should add the same amount
        // again.
        float total = totals().prize_count;

        once.findViewById(R.id.double_btn).performClick();
        // Waits until a new dialog replaces the one whose double button was tapped.
        idleUntil(() -> ShadowDialog.getLatestDialog() != once);

        assertFalse(once.isShowing());
        DecimalFormat df = new DecimalFormat("0.0");
        // A prize of 0.5 is shown as "手机碎片*1.0", while the server total rises by only 0.5 more.
        assertEquals("手机碎片*" + df.format(2 * fragments), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.patch_num));
        assertEquals(total + fragments, totals().prize_count, 0.01f);
        assertEquals("(" + df.format(totals().prize_count) + "/10)", text(activity, R.id.cj_suipian));
    }

    @Test
    public void aChancePrizeIsCreditedOnceAndItsButtonDrawsAgain() throws Exception {
        LotteryActivity activity = start();
        LuckyMonkeyPanelView pan = activity.findViewById(R.id.luckpan);
        chances(1);
        // The prize is planted directly rather than drawn, and the wheel is started by hand, so no
        // chance is spent on the spin.
        PrizeInfo won = new PrizeInfo();
        won.prize = 60;
        ReflectionHelpers.setField(activity, "currentPrizeResult", won);
        pan.startGame();
        idle(1);
        // Stops on the slot mapped to code 60, which makes the page credit that prize.
        pan.tryToStop(ReflectionHelpers.<Map<Integer, Integer>>getField(activity, "prizePositionMap").get(60));
        idle(15);
        // The chance set above plus the one won gives 2; crediting it a second time would show 3.
        assertEquals(2, LotteryHelper.get().getExchangeCount());

        // The award button starts a new draw at once, which spends one chance.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_award).performClick();
        idleUntil(pan::isGameRunning);
        assertEquals(1, LotteryHelper.get().getExchangeCount());
    }

    @Test
    public void aFragmentDialogGivenATextShowsIt() {
        LotteryPrizeDialogExp dialog = new LotteryPrizeDialogExp(RuntimeEnvironment.getApplication(),
                R.drawable.lottery_exchange_time, "恭喜获得一次抽奖机会");
        assertEquals("恭喜获得一次抽奖机会", text(dialog.getWindow().getDecorView(), R.id.tv_prize));
    }

    @Test
    public void aRedPacketVideoEndingWhileItCoversThePageShowsTheSuccessDialog() throws Exception {
        LotteryActivity activity = start();
        // A red-packet dialog opened over the page; tapping open and then pausing and stopping the
        // page covers it while the video ends.
        LotteryRedPacketRichDialog packet = LotteryRedPacketRichDialog.newInstance("红包");
        packet.show(activity.getSupportFragmentManager(), "packet");
        idle(1);
        packet.getView().findViewById(R.id.iv_open).performClick();
        controller.pause().stop();
        idle(1);
        // The success dialog is still added, under the tag "success", while the page is stopped.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("success") != null);
        // The test destroys the page itself and clears controller, so that close() does not end it
        // twice.
        controller.destroy();
        controller = null;
    }

    @Test
    public void everyPrizeCodeHasItsOwnSlotAndTheWheelStopsThereFromAnywhere() throws Exception {
        LuckyMonkeyPanelView pan = start().findViewById(R.id.luckpan);
        Map<Integer, Integer> slots = ReflectionHelpers.getField(controller.get(), "prizePositionMap");

        assertEquals(LABELS.keySet(), slots.keySet());
        // Eight codes mapped to eight distinct positions means no two prizes share a slot.
        assertEquals(8, new HashSet<>(slots.values()).size());
        // Each stop starts from wherever the last one left the light, so every target is reached
        // from a different starting slot.
        for (int prize : LABELS.keySet()) {
            pan.startGame();
            idle(1);
            pan.tryToStop(slots.get(prize));
            idle(15);
            assertFalse(pan.isGameRunning());
            assertEquals(LABELS.get(prize), litSlot(pan));
        }
    }

    @Test
    public void withoutAChanceTheStartButtonPlaysAVideoThatGivesOne() throws Exception {
        LotteryActivity activity = start();
        chances(0);

        // With no chance left, the start button plays a video whose end grants one chance, shows
        // the toast and opens the VIP dialog.
        activity.findViewById(R.id.btn_action).performClick();
        idle(1);

        assertEquals(1, LotteryHelper.get().getExchangeCount());
        assertEquals("收获1次抽手机机会", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryVipDialog);
        // The button text shows the one chance now held.
        assertEquals("立即抽奖\n剩余1次", text(activity, R.id.btn_action));
    }

    @Test
    public void aMissionGoOpensItsImageAndDoneClaimsAChance() throws Exception {
        LotteryActivity activity = start();
        TextView go = activity.findViewById(R.id.lottery_renwu_1_action);
        assertEquals("成功打卡1001", text(activity, R.id.lottery_renwu_1_title));
        assertEquals("去完成", go.getText().toString());

        // Before the image is finished, the mission button opens that image's puzzle.
        go.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.<ImageModel>getParcelableExtra("INTENT_KEY_IMAGE_MODEL").imageId);

        // A progress of 1f marks 1001 finished; the finally block sets it back to 0f, so other
        // tests still see it unfinished.
        DbImageModel.updateOrSaveSync("1001", 1f, null);
        try {
            // Pausing and resuming makes the page check the missions again, turning the button
            // into a claim.
            controller.pause().resume();
            assertEquals("领取", go.getText().toString());
            int chances = LotteryHelper.get().getExchangeCount();
            go.performClick();
            assertEquals(chances + 1, LotteryHelper.get().getExchangeCount());
            // The slot moves on to the next image not yet in a slot.
            assertEquals("成功打卡2002", text(activity, R.id.lottery_renwu_1_title));
            assertEquals("去完成", go.getText().toString());
        } finally {
            DbImageModel.updateSync("1001", 0f);
        }
    }

    @Test
    public void aMissionGoOnALockedImageOpensItsCardAndOnALockedCityGoesHome() throws Exception {
        LotteryActivity activity = start();
        // A mission on a locked image opens its card with the mission flag, which is the case
        // FancyActivityTest unlocks.
        activity.findViewById(R.id.lottery_renwu_3_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FancyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.<ImageModel>getParcelableExtra("imageBean").imageId);
        assertTrue(next.getBooleanExtra("mission", false));

        Home home = new Home();
        // Registered only around the tap, so the event heard is the one this tap sends.
        EventBus.getDefault().register(home);
        try {
            assertEquals("买票抵达上海", text(activity, R.id.lottery_renwu_5_title));
            activity.findViewById(R.id.lottery_renwu_5_action).performClick();
        } finally {
            EventBus.getDefault().unregister(home);
        }
        assertEquals("HOME_CHANGE_PAGE 上海", home.event);
        // Sending the page-change event to the home screen also finishes the lottery page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaggingMissionSlotFinishesRatherThanTakeAnotherSlotsImage() throws Exception {
        int images = TestApp.loadCatalogue().getAllImageCount();
        // Slot 1 is placed behind slots 2 to 4, all near the end of the catalogue.
        int[] at = {images - 5, images - 3, images - 2, images - 1};
        for (int slot = 1; slot <= 4; slot++) {
            PrefUtil.setKey("lottery_mission_" + slot, at[slot - 1]);
        }
        LotteryHelper.get().completeImageMission(1);
        // Completing slot 1 then leaves it finished rather than moving it onto an image another
        // slot holds.
        assertEquals(LotteryHelper.STATUS_FINISH, (int) LotteryHelper.get().getImageMissionByPosition(1).second);
    }

    @Test
    public void onANewDayTheCheckInTaskIsOpenAgain() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The check-in is recorded while the default zone is GMT-12.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12"));
            LotteryHelper.get().addTaskCount(LotteryHelper.LotteryTaskType.TaskTypeCheckIn);
            // The same moment is a day later here, as past midnight.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14"));
            // GMT+14 is 26 hours ahead of GMT-12, so the same instant falls on a later calendar
            // day and the day's count reads 0. The default zone is restored in finally.
            assertEquals(0, LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeCheckIn)[0]);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static String today(int plusDays) {
        // Formats the date plusDays from now in the default zone; for example, -9 gives the date
        // nine days ago.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    /**
     * Opens the page with that many earlier days checked in, taps the check-in button once the strip
     * is drawn, and waits until today is stored. No chance is left before the tap.
     */
    private LotteryActivity checkIn(int daysBefore) throws Exception {
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < daysBefore; i++) {
            // Entries start nine days back, with index i; daysBefore 2 gives the dates of days -9
            // and -8 with indexes 0 and 1.
            log.append(",{\"today\":\"").append(today(i - 9)).append("\",\"index\":").append(i).append("}");
        }
        // replaceFirst drops the leading comma, and a daysBefore of 0 leaves an empty list.
        return checkIn("{\"checkin_info\":[" + log.toString().replaceFirst(",", "") + "]}");
    }

    private LotteryActivity checkIn(String log) throws Exception {
        PrefUtil.setKey(LotteryCheckInUtil.CHECKIN_INFO, log);
        final LotteryActivity activity = start();
        final CheckinView strip = activity.findViewById(R.id.checkin_view);
        // Waits until the strip has chosen the item the tap will check in.
        idleUntil(() -> ReflectionHelpers.getField(strip, "waitToCheckItem") != null);
        // Chances are zeroed after the page starts, so anything the tap adds is counted from 0.
        chances(0);
        activity.findViewById(R.id.iv_checkin_btn).performClick();
        idleUntil(() -> LotteryCheckInUtil.hasCheckedIn(today(0)));
        return activity;
    }

    @Test
    public void aCheckInStoresTodayOnceAddsAChanceAndOffersTheReminder() throws Exception {
        LotteryActivity activity = checkIn(0);

        assertEquals(1, LotteryHelper.get().getExchangeCount());
        assertEquals("恭喜获得抽奖机会 +1", ShadowToast.getTextOfLatestToast());
        // Only today's entry is stored.
        assertEquals(1, LotteryCheckInUtil.getCheckInInfo().getcheckin_info().size());
        ImageView button = activity.findViewById(R.id.iv_checkin_btn);
        assertEquals(R.drawable.btn_uncheckin, shadowOf(button.getDrawable()).getCreatedFromResId());
        // A second tap on the same day adds no chance.
        button.performClick();
        idle(1);
        assertEquals(1, LotteryHelper.get().getExchangeCount());

        // Without the calendar permission the reminder is offered; taking it asks for the calendar.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof CalendarReminderDialog);
        // Taking the reminder stores the preference flag and asks for WRITE_CALENDAR.
        reminder.findViewById(R.id.btn_add).performClick();
        assertTrue(PrefUtil.getKeyBoolean("show_calender_reminder", false));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_CALENDAR));
    }

    @Test
    public void theSeventhDayGivesTwoChancesAndAFullWeekStartsOver() throws Exception {
        // Six earlier entries plus today makes the seventh day, which gives two chances.
        checkIn(6);
        assertEquals(2, LotteryHelper.get().getExchangeCount());
        assertEquals(7, LotteryCheckInUtil.getCheckInInfo().getcheckin_info().size());
        // Ending the page lets the next call build a fresh one over the new stored log.
        close();

        // With seven entries already stored, the week is full, so the log restarts with only today
        // and one chance.
        checkIn(7);
        assertEquals(1, LotteryHelper.get().getExchangeCount());
        assertEquals(1, LotteryCheckInUtil.getCheckInInfo().getcheckin_info().size());
        close();

        // A stored log without its day list starts over too.
        checkIn("{}");
        assertEquals(1, LotteryHelper.get().getExchangeCount());
        assertEquals(1, LotteryCheckInUtil.getCheckInInfo().getcheckin_info().size());
    }

    @Test
    public void withTheCalendarPermissionACheckInWritesSevenMorningReminders() throws Exception {
        // Permissions and the provider must be in place before the check-in, which then writes
        // into FakeCalendar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR);
        final FakeCalendar calendar = Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        LotteryActivity activity = checkIn(0);
        // Reminder rows are written asynchronously, so the test waits until all seven exist.
        idleUntil(() -> calendar.count("reminders") == 7);

        Calendar day = Calendar.getInstance();
        // Expected starts are 08:00:00.000 local time. The first is tomorrow and each later one is
        // a day after the last, so the seventh falls seven days ahead.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 8, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        Cursor events = calendar.db.rawQuery("select dtstart, title from events order by dtstart", null);
        assertEquals(7, events.getCount());
        while (events.moveToNext()) {
            day.add(Calendar.DATE, 1);
            assertEquals(day.getTimeInMillis(), events.getLong(0));
            assertEquals("【开心图图乐】签到抽奖啦，快离手机更进一步~", events.getString(1));
        }
        // Asking again for the same days (server time is in whole seconds) adds nothing.
        LotteryNotifyUtil.addMultiCalendarEvent(activity, System.currentTimeMillis() / 1000 * 1000);
        // The event count is still 7 after the repeat call.
        assertEquals(7, calendar.count("events"));
    }

    @Test
    public void withoutTheCalendarPermissionTheReminderIsANotificationThatOpensTheLottery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is set so that the call, without the calendar permission, posts a notification.
        PrefUtil.setKey("show_calender_reminder", true);
        LotteryNotifyUtil.addCalendarEventOrNotify(app);
        final NotificationManager manager = app.getSystemService(NotificationManager.class);
        idleUntil(() -> shadowOf(manager).size() == 1);

        // The intent saved in the notification's PendingIntent, which is what tapping it would
        // start.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LotteryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("FROM_NOTIFICATION", open.getStringExtra("type_from"));
        // The app may have been started by this tap, with no catalogue loaded yet.
        ModelManager.sInst = null;
        controller = Robolectric.buildActivity(LotteryActivity.class, open).setup();
        // Without a catalogue the first mission title is empty.
        assertEquals("", text(controller.get(), R.id.lottery_renwu_1_title));
    }

    @Test
    public void tenFragmentsOpenTheExchangeAndTheExchangeShowsInTheHistory() throws Exception {
        // Award requests repeat until the server total reaches at least 10.
        while (totals().prize_count < 10) {
            TestServer.Answer<ResultInfo> answer = new TestServer.Answer<ResultInfo>() {};
            ApiSevice.getInstance().getLotteryAward("{\"s_price\":\"" + MD5Util.getMD5("pixel_paint_20").substring(0, 10)
                    + "\",\"price\":\"20\",\"type\":\"double_kill\"}", answer);
            answer.await();
        }
        final LotteryActivity activity = start();
        final View exchange = activity.findViewById(R.id.btnexchange);
        idleUntil(exchange::isEnabled);
        exchange.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Opened from the exchange button, the screen gets no "exchanged" extra.
        assertFalse(intent.hasExtra("exchanged"));

        LotteryExchangeActivity screen = Robolectric.buildActivity(LotteryExchangeActivity.class, intent).setup().get();
        final View button = screen.findViewById(R.id.btn_exchange);
        idleUntil(button::isEnabled);
        // Expects one more win than the server counts before the exchange; for example, a
        // win_count of 0 gives "已兑换1次".
        final String exchanged = "已兑换" + (totals().win_count + 1) + "次";
        button.performClick();
        idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The lottery page reloads the totals and links the history.
        idleUntil(() -> exchanged.equals(text(activity, R.id.btnexchanged)));

        activity.findViewById(R.id.btnexchanged).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // Opened from the history link, the same screen gets exchanged = 1, which hides the
        // exchange button and lists past exchanges.
        assertEquals(1, intent.getIntExtra("exchanged", 0));
        final LotteryExchangeActivity history = Robolectric.buildActivity(LotteryExchangeActivity.class, intent).setup().get();
        assertEquals(View.GONE, history.findViewById(R.id.btn_exchange).getVisibility());
        idleUntil(() -> (exchanged + "华为P30手机").equals(text(history, R.id.tv_info)));
    }

    /**
     * The calendar provider: every table in one SQLite database, columns added as values arrive.
     */
    public static class FakeCalendar extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database that lasts as long as this
         * provider.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        int count(String table) {
            try {
                // Returns 0 when the table has not been created yet, because queryNumEntries then
                // throws.
                return (int) DatabaseUtils.queryNumEntries(db, table);
            } catch (SQLException e) {
                return 0;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The table is named by the last path segment, so a URI ending in "events" writes to
            // the events table.
            String table = uri.getLastPathSegment();
            // Each new table gets an _id key and a deleted column defaulting to 0.
            db.execSQL("create table if not exists " + table + " (_id integer primary key, deleted integer default 0)");
            for (String column : values.keySet()) {
                try {
                    // Each key in the values is added as an untyped column; the alter fails, and
                    // is ignored, when the column already exists.
                    db.execSQL("alter table " + table + " add column " + column);
                } catch (SQLException e) {
                    // already there
                }
            }
            // Returns the URI with the new row's _id appended.
            return ContentUris.withAppendedId(uri, db.insert(table, null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                // A query on a table that does not exist returns null instead of throwing.
                return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
            } catch (SQLException e) {
                return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report 0 rows.
            return 0;
        }
    }
}
