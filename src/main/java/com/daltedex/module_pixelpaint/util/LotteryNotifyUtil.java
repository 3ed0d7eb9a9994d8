/*
 * Reminds the user to check in, based on the server's current time. addCalendarEventOrNotify
 * fetches the timestamp and, when calendar permissions are granted, writes a week of daily 08:00
 * calendar events through CalendarProviderUtil; otherwise it may post a notification.
 * Notifications are limited to one per date by a JSON list under KEY_DATE_NOTIFIED that reuses the
 * CheckInInfo format, and are skipped for dates already present in LotteryCheckInUtil's check-in
 * record.
 */
package com.daltedex.module_pixelpaint.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.bean.CheckInInfo;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.PixelService;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LotteryNotifyUtil {
    public static final String KEY_DATE_NOTIFIED = "key_date_notified";

    public static void addCalendarEventOrNotify(final Context context) {
        PixelService pixelService = NetHandler.createService(PixelService.class);
        // No observeOn is set, so both callbacks, including the calendar provider writes, run on
        // the io scheduler thread rather than the main thread; errors are only printed.
        pixelService.getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>(){
                    @Override
                    public void call(BaseResponse response) {
                        long time = Long.parseLong(response.timestamp) * 1000;
                        if (checkCalendarPermission(context)) {
                            addMultiCalendarEvent(context, time);
                        } else {
                            sendNotification(context, time);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public static boolean checkCalendarPermission(final Context context) {
        // Before Android 6.0 permissions are granted at install time, so true is returned without
        // a check; from 6.0 on both read and write calendar permissions must be held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permissionsNeeded = new ArrayList<>();
            String[] permissions = new String[] {
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR};

            for(int i=0; i< permissions.length; i++){
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                    permissionsNeeded.add(permissions[i]);
            }

            return permissionsNeeded.size() == 0;
        }

        return true;
    }

    public static void addMultiCalendarEvent(Context context, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // The six-argument set keeps the millisecond field; with a timestamp from
        // addCalendarEventOrNotify it is already 0, so every event starts exactly at 08:00:00.000,
        // which the exact-match duplicate check in CalendarProviderUtil.add relies on.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 8, 0, 0);
        for (int i = 0; i < 7; i++) {
            // Advancing before the first add starts the series tomorrow: a time on day D gives
            // events on D+1 to D+7, and running again on D+1 skips D+2 to D+7 as duplicates and
            // adds only D+8.
            cal.add(Calendar.DATE, 1);

            CalendarProviderUtil.add(context, cal, "【开心图图乐】签到抽奖啦，快离手机更进一步~", "每日签到打卡，连续惊喜领不停" );
        }
    }

    public static void sendNotification(Context context, long time) {
        String todayDate = getTodayDateString(time);

        // All three must hold: the reminder preference is on, the date is not in the check-in
        // record, and no notification was already sent for it.
        if (PrefUtil.getKeyBoolean("show_calender_reminder", false) && !LotteryCheckInUtil.hasCheckedIn(getTodayDateString(time)) && !hasNotified(todayDate)) {
            StatRecorder.recordEvent("path_lottery", StatConst.CHECKIN_KEYS.KEY_NOTIFICATION_SHOW);
            NotificationUtil.notify(context, "恭喜！获得抽奖机会","快来抽奖赢取华为P30");
            // Recorded after notifying, so a second call on the same day finds the date and stays
            // silent.
            recordNotified(todayDate);
        }
    }

    /**
     * Appends with the list size as index, as the check-in record does; a stored value that parses
     * to null or has no list is left as is and nothing is recorded.
     */
    private static void recordNotified(String date) {
        Gson gson = new Gson();
        String checkLog = PrefUtil.getKeyString(KEY_DATE_NOTIFIED, null);
        if (!TextUtils.isEmpty(checkLog)) {
            CheckInInfo checkInInfo = gson.fromJson(checkLog, CheckInInfo.class);
            if (checkInInfo != null) {
                List<CheckInInfo.DailyCheckInInfo> list = checkInInfo.getcheckin_info();
                if (null != list) {
                    list.add(new CheckInInfo.DailyCheckInInfo(date, list.size()));
                    checkInInfo.setcheckin_info(list);
                    PrefUtil.setKey(KEY_DATE_NOTIFIED, gson.toJson(checkInInfo));
                }
            }
        } else {
            CheckInInfo checkInInfo = new CheckInInfo();
            List<CheckInInfo.DailyCheckInInfo> list = new ArrayList<>();
            list.add(new CheckInInfo.DailyCheckInInfo(date, list.size()));
            checkInInfo.setcheckin_info(list);
            PrefUtil.setKey(KEY_DATE_NOTIFIED, gson.toJson(checkInInfo));
        }
    }

    /**
     * Gives the yyyyMMdd form used as the key in both stored records, in the device's default time
     * zone.
     */
    private static String getTodayDateString(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }


    private static boolean hasNotified(String date) {
        String checkLog = PrefUtil.getKeyString(KEY_DATE_NOTIFIED, null);
        if (!TextUtils.isEmpty(checkLog) && !TextUtils.isEmpty(date)) {
            Gson gson = new Gson();
            CheckInInfo checkInInfo = gson.fromJson(checkLog, CheckInInfo.class);
            if (checkInInfo != null) {
                List<CheckInInfo.DailyCheckInInfo> list = checkInInfo.getcheckin_info();
                for (CheckInInfo.DailyCheckInInfo dailyCheckInInfo : list) {
                    if (dailyCheckInInfo != null && TextUtils.equals(date, dailyCheckInInfo.getToday())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
