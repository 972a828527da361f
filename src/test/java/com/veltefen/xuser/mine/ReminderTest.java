package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.mine.activity.CreateCalEventActivity;
import com.veltefen.xuser.mine.activity.RemindHistoryActivity;
import com.veltefen.xuser.mine.activity.RemindHistoryDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/** Reminders: MN-17 making one, MN-19 the history of those sent to others. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** MN-17: a reminder made on the calendar is kept by the server and stored locally. */
    @Test
    public void newReminderIsSavedAndStored() throws Exception {
        int me = MineTestSupport.signIn("remind@test", 0);
        ArrayList<DateTime> days = new ArrayList<>();
        days.add(DateTime.today(TimeZone.getDefault()).plusDays(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCalEventActivity.class).putExtra("dateList", days);
        CreateCalEventActivity screen = Robolectric.buildActivity(CreateCalEventActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.eventTitle)).setText("pills");
        ((TextView) screen.findViewById(R.id.fa_item_time)).setText("08:30");
        screen.rightTxtBtnClick(null);

        MineTestSupport.waitUntil(() -> DAOFactory.getInstance().getCalendarEventDAO().query("owner_id=" + me).size() > 0);
        JSONObject kept = null;
        for (JSONObject e : StubServer.records("calendar")) if (e.getIntValue("userid") == me) kept = e;
        assertEquals("pills", kept.getString("title"));
        assertEquals("08:30", kept.getString("event_time"));
        assertEquals("pills", DAOFactory.getInstance().getCalendarEventDAO().query("owner_id=" + me).get(0).eventTitle);
    }

    /** A reminder repeated on several days gets a local alarm on each day, at the reminder's time. */
    @Test
    public void reminderOnSeveralDaysSetsAnAlarmEach() throws Exception {
        MineTestSupport.signIn("repeat@test", 0);
        ArrayList<DateTime> days = new ArrayList<>();
        days.add(DateTime.today(TimeZone.getDefault()).plusDays(2));
        days.add(DateTime.today(TimeZone.getDefault()).plusDays(3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCalEventActivity.class).putExtra("dateList", days);
        CreateCalEventActivity screen = Robolectric.buildActivity(CreateCalEventActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.eventTitle)).setText("walk");
        ((TextView) screen.findViewById(R.id.fa_item_time)).setText("07:15");
        screen.rightTxtBtnClick(null);

        org.robolectric.shadows.ShadowAlarmManager alarms = org.robolectric.Shadows.shadowOf(
                (android.app.AlarmManager) screen.getSystemService(android.content.Context.ALARM_SERVICE));
        MineTestSupport.waitUntil(() -> alarms.getScheduledAlarms().size() == 2);
        java.util.Set<Long> at = new java.util.TreeSet<>();
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) at.add(a.getTriggerAtMs());
        java.util.Set<Long> expected = new java.util.TreeSet<>();
        for (DateTime d : days) expected.add(d.plus(0, 0, 0, 7, 15, 0, 0, DateTime.DayOverflow.Spillover).getMilliseconds(TimeZone.getDefault()));
        assertEquals(expected, at);
    }

    /** MN-19: reminders sent to others are listed in the history, each opening its detail. */
    @Test
    public void sentRemindersAreListed() throws Exception {
        int me = MineTestSupport.signIn("history@test", 4);
        StubServer.seed("calendar_log", me, com.alibaba.fastjson.JSON.parseObject("{\"create_time\":1700000000,"
                + "\"event\":[{\"title\":\"walk\",\"event_time\":\"07:00\",\"event_day\":\"2026-12-20\"}],\"to_userid\":[5]}"));
        RemindHistoryActivity screen = Robolectric.buildActivity(RemindHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);

        MineTestSupport.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("walk", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        assertEquals(RemindHistoryDetailActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
