/*
 * URI handler that raises reminders for calendar events due at a given moment. handle accepts only
 * payloads for the signed-in user and records each event id in a shared set, so an id is processed
 * once. newCalendar finds the owner's events with status other than 2 whose stored date and minute
 * match. generateImMsg saves each as a calendar message and sets its warm status to 1. It then
 * shows a notification when the app is in the background, or broadcasts the message otherwise.
 */
package com.veltefen.xuser.urihdl;

import android.content.Context;
import android.content.Intent;

import com.common.core.application.KtxKt;
import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.utils.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

public class CalendarHdl implements UriService.Handler {
    /**
     * Static, so handled ids are shared by all handler instances; an id is removed again only when
     * raising its reminder throws.
     */
    private static HashSet<Integer> mEvents = new HashSet<>();
    @Override
    public void handle(JSONObject uriObj) {
        try {
            // getLong and getInt throw JSONException when a key is missing or not numeric. The
            // outer catch swallows it, so a malformed payload is ignored without effect.
            long eventTime = uriObj.getLong("eventTime");
            int eventId = uriObj.getInt("eventId");
            int userid = uriObj.getInt("userid");
            if (userid != PreferenceHelper.getInt("com.veltefen.xuser.userid")) return;

            if (eventTime > 0 && eventId > 0) {
                // Locking the shared set makes the contains-then-add check atomic across threads,
                // so two deliveries of one id cannot both raise reminders. The lock is held
                // through all the database work.
                synchronized (mEvents) {
                    if (mEvents.contains(eventId)) return;
                    mEvents.add(eventId);
                    try {
                        newCalendar(eventTime, eventId);
                    } catch (RuntimeException e) {
                        mEvents.remove(eventId);
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void newCalendar(long eventTime, int eventId) {
        Date date = new Date(eventTime);
        // Uses the default locale and time zone and keeps only the hour and minute, so a local
        // time of 9:05:42 gives etime "09:05". Every event stored in that minute matches.
        String edate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        String etime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        String where = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and event_status<>2 and event_date='" +
                edate + "' and event_time='" + etime + "'";

        ArrayList<CalendarEvent> array = DAOFactory.getInstance().getCalendarEventDAO().query(where);
        generateImMsg(array);
    }

    private void generateImMsg(ArrayList<CalendarEvent> array) {
        // The sound plays once per batch, not per event, and only when at least one row matched.
        if (!array.isEmpty()) {
            CommonUtils.playerVoice(KtxKt.getAppContext(), R.raw.newmessage);
        }
        for (int i = 0; i < array.size(); i++) {
            CalendarEvent calendarEvent = array.get(i);
            MsgCalendar msgCalendar = calendarEvent.toMsg();
            // Events whose toMsg returns null are skipped, keep their warm status and produce no
            // broadcast.
            if (msgCalendar == null) continue;
            DAOFactory.getInstance().getMsgDAO().save(msgCalendar);
            DAOFactory.getInstance().getCalendarEventDAO().setCalendarEventWarmStatus(calendarEvent, 1);
            broadcastCalendar(msgCalendar);
        }
    }

    private void broadcastCalendar(MsgBase m) {
        Context context = KtxKt.getAppContext();
        if (CommonUtils.isApplicationBroughtToBackground(context)) {
            WLog.debug("background:" + m);
            NotificationHelper.addNotify(m, true);
        } else {
            Intent intent = new Intent("com.veltefen.xuser.extra.new.msg");
            intent.putExtra("com.veltefen.extra.msg", m);
            context.sendBroadcast(intent);
        }
    }
}
