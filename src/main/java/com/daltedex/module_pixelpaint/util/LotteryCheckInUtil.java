/*
 * Tracks daily check-ins keyed by a server-supplied date. checkIn and getCheckInDate fetch the
 * server timestamp, turn it into a yyyyMMdd string held in sDate, and report through a callback on
 * the main thread; checkIn also appends that date to a JSON list of DailyCheckInInfo entries
 * stored in preferences under CHECKIN_INFO. hasCheckedIn and getCheckInInfo read that same JSON,
 * and getTodayDateString only returns a usable date after one of the two network calls has
 * succeeded.
 */
package com.daltedex.module_pixelpaint.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.bean.CheckInInfo;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.PixelService;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LotteryCheckInUtil {

    public static final String CHECKIN_INFO = "checkin_info";

    public static final int DIAMOND = 0;
    public static final int EXCHANGE = 1;
    public static final int EXCHANGE2 = 2;

    /**
     * 用服务器时间替代本地时间
     */
    private static String sDate;

    /**
     * Parses the stored JSON on every call and looks for an entry whose today field equals date;
     * no stored record, a null or empty date, or a record without a list gives false.
     */
    public static boolean hasCheckedIn(String date) {
        String checkLog = PrefUtil.getKeyString(CHECKIN_INFO, null);
        TLog.i("Rdy", "hasCheckedIn: date = " + date + ", checkLog" + checkLog);
        if (!TextUtils.isEmpty(checkLog) && !TextUtils.isEmpty(date)) {
            Gson gson = new Gson();
            CheckInInfo checkInInfo = gson.fromJson(checkLog, CheckInInfo.class);
            if (checkInInfo != null && checkInInfo.getcheckin_info() != null) {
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


    /**
     * Parses a new object on each call, so changes made to it are not saved unless written back;
     * null when nothing is stored.
     */
    public static CheckInInfo getCheckInInfo() {
        String checkLog = PrefUtil.getKeyString(CHECKIN_INFO, null);
        if (!TextUtils.isEmpty(checkLog)) {
            Gson gson = new Gson();
            return gson.fromJson(checkLog, CheckInInfo.class);
        }

        return null;
    }

    public static void clearCheckInfo() {
        PrefUtil.setKey(CHECKIN_INFO, null);
    }

    public static String getTodayDateString() {
        // Null until checkIn or getCheckInDate has received a timestamp; the value then stays
        // until the next successful fetch, even after the day changes.
        return sDate;
    }

    public static String getTodayDateLocal() {
        // Uses the device clock rather than the server time, so it can differ from
        // getTodayDateString when the device clock is off.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    public static void checkIn(final IOnCheckInResult onCheckInResult) {
        // Offline calls fail fast: a toast is shown and the callback gets false without any
        // request being made.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");

            if (null != onCheckInResult) {
                onCheckInResult.onResponse(false);
            }
            return;
        }

        PixelService pixelService = NetHandler.createService(PixelService.class);
        pixelService.getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>(){
                    @Override
                    public void call(BaseResponse response) {
                        String time = response.timestamp;
                        // The timestamp is in seconds, hence the factor 1000; formatting uses the
                        // device's default time zone, so 00:30 in UTC+8 becomes the previous day
                        // on a device set to UTC.
                        sDate = new SimpleDateFormat("yyyyMMdd").format(new Date(Long.valueOf(time)*1000));
                        TLog.i(LotteryCheckInUtil.class, "onSuccess time = [%s]", sDate);

                        // A second check-in on the same server date is reported as false and
                        // leaves the record untouched.
                        if (hasCheckedIn(LotteryCheckInUtil.getTodayDateString())) {
                            if (null != onCheckInResult) {
                                onCheckInResult.onResponse(false);
                            }
                            return;
                        }

                        Gson gson = new Gson();
                        String checkLog = PrefUtil.getKeyString(CHECKIN_INFO, null);
                        if (!TextUtils.isEmpty(checkLog)) {
                            CheckInInfo checkInInfo = gson.fromJson(checkLog, CheckInInfo.class);
                            if (checkInInfo != null) {
                                List<CheckInInfo.DailyCheckInInfo> list = checkInInfo.getcheckin_info();
                                if (null != list) {
                                    // Each new entry gets the list size as its index, so the third
                                    // check-in, with two entries stored, is saved with index 2.
                                    list.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), list.size()));
                                    checkInInfo.setcheckin_info(list);
                                    PrefUtil.setKey(CHECKIN_INFO, gson.toJson(checkInInfo));
                                    if (null != onCheckInResult) {
                                        onCheckInResult.onResponse(true);
                                    }
                                } else {
                                    // A stored record without a list, or one that parses to null
                                    // below, is overwritten by a new list holding only today, with
                                    // index 0.
                                    addDailyCheckinInfo(gson);
                                    if (null != onCheckInResult) {
                                        onCheckInResult.onResponse(true);
                                    }
                                }
                            } else {
                                addDailyCheckinInfo(gson);
                                if (null != onCheckInResult) {
                                    onCheckInResult.onResponse(true);
                                }
                            }
                        } else {
                            addDailyCheckinInfo(gson);
                            if (null != onCheckInResult) {
                                onCheckInResult.onResponse(true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and server errors land here and are reported like the offline
                        // case.
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
                        if (null != onCheckInResult) {
                            onCheckInResult.onResponse(false);
                        }
                    }
                });
    }

    /**
     * Replaces whatever is stored under CHECKIN_INFO with a single entry for the current sDate.
     */
    private static void addDailyCheckinInfo(Gson gson) {
        CheckInInfo checkInInfo = new CheckInInfo();
        List<CheckInInfo.DailyCheckInInfo> list = new ArrayList<>();
        list.add(new CheckInInfo.DailyCheckInInfo(getTodayDateString(), 0));
        checkInInfo.setcheckin_info(list);
        PrefUtil.setKey(CHECKIN_INFO, gson.toJson(checkInInfo));
    }

    /**
     * Only refreshes sDate from the server; nothing is written to preferences, and updateUI(true)
     * tells the caller that getTodayDateString is now current.
     */
    public static void getCheckInDate(final IOnDateUpdate callback) {
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");

            if (null != callback) {
                callback.updateUI(false);
            }
            return;
        }

        PixelService pixelService = NetHandler.createService(PixelService.class);
        pixelService.getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>(){
                    @Override
                    public void call(BaseResponse response) {
                        String time = response.timestamp;
                        sDate = new SimpleDateFormat("yyyyMMdd").format(new Date(Long.valueOf(time)*1000));

                        if (null != callback) {
                            callback.updateUI(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");

                        if (null != callback) {
                            callback.updateUI(false);
                        }
                    }
                });
    }
    public interface IOnCheckInSuccess {
        void onSuccess();
        void addReward(int rewardCount);
    }

    /**
     * onResponse(true) means a new entry was stored; false covers offline, request failure and an
     * existing check-in for the day.
     */
    public interface IOnCheckInResult {
        void onResponse(boolean success);
    }

    public interface IOnDateUpdate {
        void updateUI(boolean success);
    }

}
