package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.Table;
import com.veltefen.xuser.database.Table.TCalendarEvent;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.ImageText;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calendar events (calendar_event), one row per event id. The date and time columns hold the
 * event's local "yyyy-MM-dd" and "HH:mm", event_time_long its epoch milliseconds. The warm status
 * (1 once the reminder was given) is written on insert and by setCalendarEventWarmStatus only, so
 * refreshing an event from the server does not repeat its reminder.
 */
public class CalendarEventDAOImpl {

    private final DbHelper dbHelper;

    public CalendarEventDAOImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private static String owner() {
        return String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
    }

    public long save(CalendarEvent event) {
        ContentValues values = event2Values(event);
        values.put(TCalendarEvent.COLUMN_WARM_STATUS, event.warmStatus);
        return dbHelper.getWritableDatabase().insert(Table.TABLE_CALENDAR_EVENT, null, values);
    }

    public int update(CalendarEvent event) {
        return dbHelper.getWritableDatabase().update(Table.TABLE_CALENDAR_EVENT, event2Values(event),
                TCalendarEvent.COLUMN_EVENT_ID + "=?", new String[]{String.valueOf(event.eventId)});
    }

    public synchronized void saveOrUpdate(CalendarEvent event) {
        if (update(event) == 0) {
            save(event);
        }
    }

    public void delCalEvent(int eventId) {
        dbHelper.getWritableDatabase().delete(Table.TABLE_CALENDAR_EVENT, TCalendarEvent.COLUMN_EVENT_ID + "=?",
                new String[]{String.valueOf(eventId)});
    }

    /** Events matching the where clause, earliest first. */
    public ArrayList<CalendarEvent> query(String selection) {
        return query(selection, null);
    }

    /**
     * The current user's events from start to end (epoch milliseconds) whose reminder has not yet
     * been given, leaving out deleted ones.
     */
    public ArrayList<CalendarEvent> getEventsAfter(long start, long end) {
        return query(TCalendarEvent.COLUMN_OWNER_ID + "=? and " + TCalendarEvent.COLUMN_EVENT_STATUS + "<>? and "
                        + TCalendarEvent.COLUMN_WARM_STATUS + "=0 and " + TCalendarEvent.COLUMN_TIME_LONG + " between ? and ?",
                new String[]{owner(), String.valueOf(CalendarEvent.STATUS_DEL), String.valueOf(start), String.valueOf(end)});
    }

    /** Opens every closed event of the current user. */
    public void openClosedEvent() {
        ContentValues values = new ContentValues();
        values.put(TCalendarEvent.COLUMN_EVENT_STATUS, CalendarEvent.STATUS_OPEN);
        dbHelper.getWritableDatabase().update(Table.TABLE_CALENDAR_EVENT, values,
                TCalendarEvent.COLUMN_OWNER_ID + "=? and " + TCalendarEvent.COLUMN_EVENT_STATUS + "=?",
                new String[]{owner(), String.valueOf(CalendarEvent.STATUS_CLOSE)});
    }

    public void setCalendarEventWarmStatus(CalendarEvent event, int warmStatus) {
        event.warmStatus = warmStatus;
        ContentValues values = new ContentValues();
        values.put(TCalendarEvent.COLUMN_WARM_STATUS, warmStatus);
        dbHelper.getWritableDatabase().update(Table.TABLE_CALENDAR_EVENT, values, TCalendarEvent.COLUMN_EVENT_ID + "=?",
                new String[]{String.valueOf(event.eventId)});
    }

    private ArrayList<CalendarEvent> query(String selection, String[] args) {
        ArrayList<CalendarEvent> list = new ArrayList<CalendarEvent>();
        Cursor c = dbHelper.getReadableDatabase().query(Table.TABLE_CALENDAR_EVENT, null, selection, args, null, null,
                TCalendarEvent.COLUMN_TIME_LONG + " ASC");
        try {
            while (c.moveToNext()) {
                list.add(cursor2Event(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ContentValues event2Values(CalendarEvent e) {
        ContentValues v = new ContentValues();
        v.put(TCalendarEvent.COLUMN_OWNER_ID, owner());
        v.put(TCalendarEvent.COLUMN_EVENT_ID, e.eventId);
        v.put(TCalendarEvent.COLUMN_TITLE, e.eventTitle);
        v.put(TCalendarEvent.COLUMN_CONTENT, e.eventContent);
        v.put(TCalendarEvent.COLUMN_DATE, e.getDate());
        v.put(TCalendarEvent.COLUMN_TIME, e.getTime());
        v.put(TCalendarEvent.COLUMN_TIME_LONG, e.timems);
        v.put(TCalendarEvent.COLUMN_EVENT_STATUS, e.status);
        v.put(TCalendarEvent.COLUMN_CREATE_UID, e.createUserId);
        JSONArray imgTxt = new JSONArray();
        if (e.imgTxtList != null) {
            for (ImageText it : e.imgTxtList) {
                JSONObject o = new JSONObject();
                try {
                    o.put("text", it.text);
                    o.put("img", it.img);
                    o.put("link_title", it.link_title);
                    o.put("link_img", it.link_img);
                    o.put("link_url", it.link_url);
                } catch (Exception ex) {
                }
                imgTxt.put(o);
            }
        }
        v.put(TCalendarEvent.COLUMN_IMG_TXT, imgTxt.toString());
        v.put(TCalendarEvent.COLUMN_PICS, e.picUrls == null ? "[]" : new JSONArray(e.picUrls).toString());
        StringBuilder users = new StringBuilder();
        if (e.userList != null) {
            for (User u : e.userList) {
                if (users.length() > 0) {
                    users.append(',');
                }
                users.append(u.userId);
            }
        }
        v.put(TCalendarEvent.COLUMN_USERS, users.toString());
        return v;
    }

    private CalendarEvent cursor2Event(Cursor c) {
        CalendarEvent e = new CalendarEvent();
        e.eventId = c.getInt(c.getColumnIndex(TCalendarEvent.COLUMN_EVENT_ID));
        e.eventTitle = c.getString(c.getColumnIndex(TCalendarEvent.COLUMN_TITLE));
        e.eventContent = c.getString(c.getColumnIndex(TCalendarEvent.COLUMN_CONTENT));
        e.timems = c.getLong(c.getColumnIndex(TCalendarEvent.COLUMN_TIME_LONG));
        e.status = c.getInt(c.getColumnIndex(TCalendarEvent.COLUMN_EVENT_STATUS));
        e.createUserId = c.getInt(c.getColumnIndex(TCalendarEvent.COLUMN_CREATE_UID));
        e.warmStatus = c.getInt(c.getColumnIndex(TCalendarEvent.COLUMN_WARM_STATUS));
        e.imgTxtList = new ArrayList<ImageText>();
        e.picUrls = new ArrayList<String>();
        e.userList = new ArrayList<User>();
        try {
            JSONArray arr = new JSONArray(c.getString(c.getColumnIndex(TCalendarEvent.COLUMN_IMG_TXT)));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                ImageText it = new ImageText();
                it.text = o.optString("text");
                it.img = o.optString("img");
                it.link_title = o.optString("link_title");
                it.link_img = o.optString("link_img");
                it.link_url = o.optString("link_url");
                e.imgTxtList.add(it);
            }
            JSONArray pics = new JSONArray(c.getString(c.getColumnIndex(TCalendarEvent.COLUMN_PICS)));
            for (int i = 0; i < pics.length(); i++) {
                e.picUrls.add(pics.getString(i));
            }
        } catch (Exception ex) {
            // absent or unreadable lists stay empty
        }
        String users = c.getString(c.getColumnIndex(TCalendarEvent.COLUMN_USERS));
        if (!TextUtils.isEmpty(users)) {
            for (String id : users.split(",")) {
                User u = new User();
                u.userId = Integer.parseInt(id);
                e.userList.add(u);
            }
        }
        return e;
    }
}
