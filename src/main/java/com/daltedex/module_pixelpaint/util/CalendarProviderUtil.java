/*
 * Writes a reminder event into the device calendar through the Calendar provider, creating a local
 * calendar account when none is found. add scans every non-deleted event for one with the same
 * start and title and, if none matches, calls addEvent, which resolves the calendar id, inserts a
 * zero-length event and attaches an alert reminder. findCalendarId and addCalendar read the static
 * contentResolver, which only addEvent assigns, so they must run after it.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarProviderUtil  {
    private static ContentResolver contentResolver;
    private static Uri calendarUri =  CalendarContract.Calendars.CONTENT_URI;
    private static Uri eventUri = CalendarContract.Events.CONTENT_URI;
    private static Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;

    /**
     * 获得日历账户的ID
     *
     * @return 大于等于0表示已经存在该日历账户
     */
    private static int findCalendarId() {
        int id = -1;
        //查询日历账户
        Cursor userCursor = contentResolver.query(calendarUri, null, "account_name == 'TTL_NAME'", null, null);
        // The selection must match the ACCOUNT_NAME written in addCalendar, or a newly created
        // calendar is never found and addEvent gives up. A null or empty cursor means no such
        // calendar, and the cursor is still closed.
        if (userCursor == null || userCursor.getCount() == 0) {
            if (userCursor != null) {
                userCursor.close();
            }
            return id;
        }

        try {
            //如果存在,则返回id
            userCursor.moveToFirst();
            // With several matching calendars only the first row's id is used.
            id = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            userCursor.close();
        }

        return id;
    }

    /**
     * 添加日历账户
     *
     * @return 新账户的ID，失败时为-1
     */
    private static long addCalendar() {
        //获得当前时区
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "我的日历表");

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "TTL_NAME");
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "TTL_TYPE");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "开心图图乐");

        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, -16776961);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "TTL_OWNER");
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The provider accepts inserts into the Calendars table only from a sync adapter, so the
        // URI carries that flag and the same account name and type as the values above.
        Uri calendarUriTemp = asSyncAdapter(calendarUri, "TTL_NAME", "TTL_TYPE");
        Uri result = contentResolver.insert(calendarUriTemp, value);

        // parseId reads the id segment at the end of the new row's URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Returns a new URI built from uri with CALLER_IS_SYNCADAPTER=true and the account name and
     * type appended as query parameters; uri itself is not changed.
     */
    public static Uri asSyncAdapter(Uri uri, String account, String accountType) {
        return uri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();
    }
    /**
     * 添加日历事件时间通知
     */
    public static void addEvent(Context context, Calendar cal, String title, String description) {
        contentResolver = context.getContentResolver();

        int calId = findCalendarId(); //获取日历账户ID

        // With no calendar yet, one is created and then looked up again instead of using
        // addCalendar's return value; if that insert failed, the second check ends the call with
        // no event written.
        if (calId == -1) {
            addCalendar();
            calId = findCalendarId();
        }
        if (calId == -1) {
            return;
        }
        long start = cal.getTimeInMillis();

        //+++++++++++++++++++++++++添加日历事件+++++++++++++++++++++++++++++++
        // 事件信息都存在values中
        ContentValues values = new ContentValues();
        // Start and end are the same instant, so a cal at 08:00 gives an entry from 08:00 to
        // 08:00.
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, start);

        //日程标题
        values.put(CalendarContract.Events.TITLE, title);
        //日程内容
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, calId);//日历账户所对应的id

        // The event zone is fixed here, while addCalendar uses the device default zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri newEvent = contentResolver.insert(eventUri, values);
        if (newEvent == null) {
            return;
        }
        long id = ContentUris.parseId(newEvent);

        //+++++++++++++++++++++++++设置提醒时间+++++++++++++++++++++++++++++++
        ContentValues alarmValues = new ContentValues();
        // 与该alarm关联的event的ID
        alarmValues.put(CalendarContract.Reminders.EVENT_ID, id);
        // 设置alarm前通知多久事件到来的分钟数
        alarmValues.put(CalendarContract.Reminders.MINUTES, 0);
        // With MINUTES at 0 the alert fires at the event start itself.
        alarmValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        contentResolver.insert(reminderUri, alarmValues);
    }

    /**
     * Adds the event unless one with the same start millisecond and title already exists in any
     * calendar. A null context does nothing, and an exception while querying or inserting ends the
     * call without reaching the caller.
     */
    public static void add(Context context, Calendar cal, String title, String description) {
        if (context == null) {
            return;
        }
        try {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(eventUri, null, "(deleted != 1)", null, null);

            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                addEvent(context, cal, title, description);
                return;
            }
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long eventStart = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                    String eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // Matching is exact: a start one millisecond off, or a title differing only in
                    // case, counts as a new event and leads to an insert.
                    if (eventStart == cal.getTimeInMillis() && title.equals(eventTitle)) {
                        //day already exists
                        return;
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
            addEvent(context, cal, title, description);
        } catch (Exception e) {
        }
    }


}
