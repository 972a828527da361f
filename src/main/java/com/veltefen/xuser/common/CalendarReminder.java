/*
 * Keeps a local calendar for the app in the system calendar provider and adds events carrying a
 * 10-minute alert. heartbeat is throttled to once a minute and resolves the calendar id into the
 * shared static mCalId, then calls remind. The id is found by looking up the app's calendar by
 * name, creating it as a local sync-adapter account if absent, and finally falling back to the
 * first calendar on the device. addCalendarEvent repeats that id lookup, skips events whose
 * location already holds the same id, and inserts the event plus its reminder. Once mCalId is
 * non-negative, no later call looks it up again.
 */
package com.veltefen.xuser.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.HashSet;

public class CalendarReminder {

    private static final String CALENDARS_NAME = "com.veltefen.xuser";
    private static final String CALENDARS_DISPLAY_NAME = "体重管家";

    /**
     * -1 means unresolved; shared by every method and never reset in this class.
     */
    private static long mCalId = -1;
    private static HashSet<Long> gRegsteredCal = new HashSet<Long>();
    /**
     * Time in epoch milliseconds of the last heartbeat that passed the throttle.
     */
    private static long gLastHeartbeat = 0;

    /**
     * 一分钟内最多执行一次：确保本地日历账户存在后添加提醒。
     */
    public static void heartbeat(Context mContext)
    {
        long nowtime = System.currentTimeMillis();
        // For example, with the last accepted call at 100000 ms, a call at 130000 ms gives 30000 <
        // 60000 and returns. The stamp is set before the work, so a failed attempt also blocks
        // retries for a minute.
        if ((nowtime-gLastHeartbeat) < 60000) {
            return;
        }

        gLastHeartbeat = nowtime;
        //添加本地日历
        try {
            checkAndAddCalendarAccount(mContext);
        } catch (Exception e) {
            // If lookup or creation threw, the first existing calendar is tried as a last resort.
            if (mCalId < 0)
                mCalId = getLocalAccount(mContext);
        }
        if (mCalId < 0) {
            return;
        }

        //加提醒
        try {
            // Exceptions thrown while adding reminders are swallowed here.
            remind(mContext);
        } catch (Exception e) {
        }
    }

    private static final String CALANDER_URL = "content://com.android.calendar/calendars";
    private static final String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";
    private static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
            CalendarContract.Calendars.OWNER_ACCOUNT                  // 3
    };

    /**
     * Falls back to the calendar with the lowest _ID, whatever account owns it. Returns -1 when
     * the provider gives no cursor or no rows.
     */
    private static long getLocalAccount(Context mContext) {
        Uri calenderUri = Uri.parse(CALANDER_URL);
        if (calenderUri == null)
            return -1;
        ContentResolver mContentResolver = mContext.getContentResolver();
        if (mContentResolver == null)
            return -1;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(calenderUri, EVENT_PROJECTION, null, null, CalendarContract.Calendars._ID + " ASC");
        } catch (Exception e) {
        }
        if (cursor == null) {
            return -1;
        }

        long ret = -1;
        try {
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                ret = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } catch (Exception e) {
        }

        cursor.close();
        return ret;
    }

    private static void checkCalendarAccount(Context mContext)
    {
        if (mCalId >= 0)
            return;
        Uri calenderUri = Uri.parse(CALANDER_URL);
        if (calenderUri == null)
            return;
        ContentResolver mContentResolver = mContext.getContentResolver();
        if (mContentResolver == null)
            return;
        Cursor cursor = null;
        try {
            // Builds name='com.veltefen.xuser', so only a calendar inserted with that NAME, as
            // addCalendarAccount does, matches.
            String selection = String.format("%s='" + CALENDARS_NAME + "'", CalendarContract.Calendars.NAME);
            cursor = mContentResolver.query(calenderUri, EVENT_PROJECTION, selection, null, null);
        } catch (Exception e) {
        }
        if (cursor == null)
            return;

        try {
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                mCalId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } catch (Exception e) {
        }

        cursor.close();
    }

    /**
     * The insert goes through a URI carrying the sync-adapter flag plus the local account name and
     * type. The new row id becomes mCalId, or -1 when the provider returns null. The colour is an
     * opaque ARGB value.
     */
    private static void addCalendarAccount(Context mContext)
    {
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF21ADBA);
        Uri calenderUri = Uri.parse(CALANDER_URL).buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = mContext.getContentResolver().insert(calenderUri, value);
        mCalId = result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Order: stop if already known, find by name, create, then fall back to any calendar; each
     * later step runs only while mCalId is still negative.
     */
    private static void checkAndAddCalendarAccount(Context mContext)
    {
        if (mCalId >= 0)
            return;
        checkCalendarAccount(mContext);
        if (mCalId < 0)
            addCalendarAccount(mContext);
        if (mCalId < 0)
            mCalId = getLocalAccount(mContext);
    }

    /**
     * The event location serves as a dedupe key: returns true when any event has eventLocation
     * equal to the id's decimal text, so id 42 matches eventLocation='42'. Query failures count as
     * not existing.
     */
    private static boolean isCalEvtExists(Context mContext, long id)
    {
        Uri calEvtUri = Uri.parse(CALANDER_EVENT_URL);
        ContentResolver mContentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            String selection = "eventLocation='" + id + "'";
            cursor = mContentResolver.query(calEvtUri, new String[] {
                    CalendarContract.Calendars._ID
            }, selection, null, null);
            if(cursor == null) {
                return false;
            }
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * countSecounds is passed to setTimeInMillis, so it is epoch milliseconds. Nothing is inserted
     * when no calendar id can be found or an event with this locationId already exists.
     */
    private static void addCalendarEvent(Context mContext, String title, String description, long locationId, long countSecounds) {
        checkAndAddCalendarAccount(mContext);
        if (mCalId < 0)
            return;

        if (isCalEvtExists(mContext, locationId)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, mCalId);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(countSecounds);
        long start = mCalendar.getTime().getTime();
        // End is one hour after start: 1 * 60 * 60 * 1000 = 3,600,000 ms.
        mCalendar.setTimeInMillis(mCalendar.getTimeInMillis() + 1 * 60 * 60 * 1000);
        long end = mCalendar.getTime().getTime();
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);//结束时间
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//设置时区
        // Stored as decimal text so isCalEvtExists finds it on later calls.
        values.put(CalendarContract.Events.EVENT_LOCATION, "" + locationId);
        Uri calEvtUri = Uri.parse(CALANDER_EVENT_URL);
        Uri newEvent = mContext.getContentResolver().insert(calEvtUri, values);
        // Without a new row id no reminder can be linked, so the method stops here.
        if (newEvent == null)
            return;
        long id = ContentUris.parseId(newEvent);
        ContentValues values2 = new ContentValues();
        values2.put(CalendarContract.Reminders.EVENT_ID, id);
        // The alert fires 10 minutes before DTSTART.
        values2.put(CalendarContract.Reminders.MINUTES, 10);
        values2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        mContext.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values2);
    }

    private static void remind(Context mContext)
    {
    }
}
