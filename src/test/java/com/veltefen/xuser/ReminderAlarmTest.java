package com.veltefen.xuser;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.CreateCalendarTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A reminder made for a time: the app sets an alarm for it, which starts the app's service with the reminder's command
 * (add_calendar_msg) when the phone's clock gets there; the service gives the reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    @BeforeClass
    public static void startPhone() {
        OutsideWorld.beforeStart();
        StubServer.start();
    }

    @Test
    public void aRemindersAlarmGivesItWhenTheClockGetsThere() throws Exception {
        ScreenTestSupport.logIn("13900000611", StubServer.createAccount("13900000611", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        Date inAnHour = new Date(SystemClock.uptimeMillis() + 3_600_000L);
        CalendarEvent reminder = new CalendarEvent();
        reminder.eventTitle = "吃药";
        reminder.setTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(inAnHour));
        send(new CreateCalendarTask(new ArrayList<>(Collections.singletonList(
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(inAnHour))), reminder));
        long now = SystemClock.uptimeMillis();
        assertEquals("吃药", due(now).get(0).eventTitle);

        OutsideWorld.step("clock:+30", null);
        OutsideWorld.tick();
        assertEquals(1, due(now).size());
        OutsideWorld.step("clock:+31", null);
        OutsideWorld.tick();
        assertTrue(due(now).isEmpty()); // given
    }

    @Test
    public void aReminderSetAgainAfterItsAlarmWasDeletedIsGiven() throws Exception {
        OutsideWorld.beforeStart(); // the phone's clock shows the real time again (each test starts it anew)
        ScreenTestSupport.logIn("13900000612", StubServer.createAccount("13900000612", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        Date inAnHour = new Date(SystemClock.uptimeMillis() + 3_600_000L);
        CalendarEvent reminder = new CalendarEvent();
        reminder.eventTitle = "量血压";
        reminder.setTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(inAnHour));
        send(new CreateCalendarTask(new ArrayList<>(Collections.singletonList(
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(inAnHour))), reminder));
        long now = SystemClock.uptimeMillis();
        CalendarEvent saved = due(now).get(0);

        // its alarm is deleted, then the reminder is registered again
        CommonUtils.deleteAlarm(saved.eventId);
        CommonUtils.registerAlarm(saved);
        OutsideWorld.step("clock:+61", null);
        OutsideWorld.tick();
        assertTrue(due(now).isEmpty()); // given
    }

    /** The reminders of the next two hours not given yet. */
    private static List<CalendarEvent> due(long from) {
        return DAOFactory.getInstance().getCalendarEventDAO().getEventsAfter(from, from + 7_200_000L);
    }
}
