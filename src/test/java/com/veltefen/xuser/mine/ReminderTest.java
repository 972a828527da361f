package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.mine.activity.CalEventListActivity;
import com.veltefen.xuser.mine.activity.CalPreviewActivity;
import com.veltefen.xuser.mine.activity.CalTemplateCategoryListActivity;
import com.veltefen.xuser.mine.activity.CalTemplateListActivity;
import com.veltefen.xuser.mine.activity.CreateCalEventActivity;
import com.veltefen.xuser.mine.activity.SelectDateActivity;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.mine.activity.RemindHistoryActivity;
import com.veltefen.xuser.mine.activity.SelectRemindUserActivity;
import com.veltefen.xuser.mine.activity.RemindHistoryDetailActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/** Reminders: making one, the history of those sent to others. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A reminder made on the calendar is kept by the server and stored locally. */
    @Test
    public void newReminderIsSavedAndStored() throws Exception {
        int me = MineTestSupport.signIn("remind@test", 0);
        ArrayList<DateTime> days = new ArrayList<>();
        days.add(DateTime.today(TimeZone.getDefault()).plusDays(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCalEventActivity.class).putExtra("dateList", days);
        CreateCalEventActivity screen = Robolectric.buildActivity(CreateCalEventActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.eventTitle)).setText("pills");
        ((TextView) screen.findViewById(R.id.fa_item_time)).setText("08:30");
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());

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
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());

        org.robolectric.shadows.ShadowAlarmManager alarms = org.robolectric.Shadows.shadowOf(
                (android.app.AlarmManager) screen.getSystemService(android.content.Context.ALARM_SERVICE));
        MineTestSupport.waitUntil(() -> alarms.getScheduledAlarms().size() == 2);
        java.util.Set<Long> at = new java.util.TreeSet<>();
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) at.add(a.getTriggerAtMs());
        java.util.Set<Long> expected = new java.util.TreeSet<>();
        for (DateTime d : days) expected.add(d.plus(0, 0, 0, 7, 15, 0, 0, DateTime.DayOverflow.Spillover).getMilliseconds(TimeZone.getDefault()));
        assertEquals(expected, at);
    }

    /** Two days tapped on the date picker, its 下一步 and the new reminder's save make one event on each day. */
    @Test
    public void reminderIsMadeForTwoChosenDays() throws Exception {
        int me = MineTestSupport.signIn("twodays@test", 0);
        SelectDateActivity picker = Robolectric.buildActivity(SelectDateActivity.class).setup().visible().get();
        GridView month = ImTestSupport.find(picker.getWindow().getDecorView(), GridView.class);
        List<View> days = new ArrayList<>();
        for (int i = 0; i < month.getCount() && days.size() < 2; i++) {
            View cell = month.getAdapter().getView(i, null, month);
            if (cell.getVisibility() == View.VISIBLE) days.add(cell);
        }
        days.get(0).performClick();
        days.get(1).performClick();
        assertTrue(ImTestSupport.click(picker.getWindow().getDecorView(), "(已选2天)下一步", false));

        CreateCalEventActivity screen = Robolectric.buildActivity(CreateCalEventActivity.class,
                org.robolectric.Shadows.shadowOf(picker).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.eventTitle)).setText("weigh");
        assertFalse(screen.findViewById(R.id.rightTxtBtn).isEnabled()); // no time chosen yet
        ((TextView) screen.findViewById(R.id.fa_item_time)).setText("07:00");
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());

        MineTestSupport.waitUntil(() -> kept(me, "weigh") == 2);
        assertEquals(2, kept(me, "weigh"));
    }

    /** A tap on the list's footer, below the new reminder, leaves the list open. */
    @Test
    public void tapBelowTheNewReminderKeepsTheList() throws Exception {
        MineTestSupport.signIn("footer@test", 0);
        ArrayList<DateTime> days = new ArrayList<>();
        days.add(DateTime.today(TimeZone.getDefault()).plusDays(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCalEventActivity.class).putExtra("dateList", days)
                .putExtra("com.nu.extra.from.page", SelectDateActivity.class.getName());
        CreateCalEventActivity screen = Robolectric.buildActivity(CreateCalEventActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.eventTitle)).setText("nap");
        ((TextView) screen.findViewById(R.id.fa_item_time)).setText("13:00");
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());
        MineTestSupport.waitUntil(screen::isFinishing);

        CalEventListActivity list = Robolectric.buildActivity(CalEventListActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        ListView rows = list.findViewById(R.id.eventListView);
        int footer = rows.getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(footer, null, rows), footer, 0);
        assertFalse(list.isFinishing());
        assertTrue(ImTestSupport.shows(rows, "nap"));
    }

    private static int kept(int userId, String title) {
        int n = 0;
        for (JSONObject e : StubServer.records("calendar")) if (e.getIntValue("userid") == userId && title.equals(e.getString("title"))) n++;
        return n;
    }

    /** Reminders sent to others are listed in the history, each opening its detail. */
    @Test
    public void sentRemindersAreListed() throws Exception {
        int me = MineTestSupport.signIn("history@test", UserBase.ROLE_DIETICIAN);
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
    /** The reminders' Update cal, confirmed, keeps the screen and its calendar. */
    @Test
    public void updateCalIsConfirmed() throws Exception {
        MineTestSupport.signIn("updatecal@test", 0);
        com.veltefen.xuser.mine.activity.RemindActivity reminders =
                Robolectric.buildActivity(com.veltefen.xuser.mine.activity.RemindActivity.class).setup().get();
        assertTrue(ImTestSupport.click(reminders.getWindow().getDecorView(), "Update cal", false));
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        assertFalse(reminders.isFinishing());
    }

    /** Staff open the templates from the reminders' header menu (选模板). */
    @Test
    public void staffOpenTheTemplatesFromTheHeaderMenu() throws Exception {
        MineTestSupport.signIn("menu@test", UserBase.ROLE_DIETICIAN);
        com.veltefen.xuser.mine.activity.RemindActivity reminders =
                Robolectric.buildActivity(com.veltefen.xuser.mine.activity.RemindActivity.class).setup().get();
        reminders.findViewById(R.id.rightBtn).performClick();
        ListView menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("选模板", ((TextView) menu.getChildAt(0).findViewById(R.id.menuName)).getText().toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(CalTemplateCategoryListActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(reminders).getNextStartedActivity().getComponent().getClassName());
    }

    /** A template picked by category, started today, is previewed as its events and sent to a chosen contact. */
    @Test
    public void templateIsPreviewedAndSentToAContact() throws Exception {
        MineTestSupport.signIn("template@test", UserBase.ROLE_DIETICIAN);
        StubServer.seed("temp_type", 0, com.alibaba.fastjson.JSON.parseObject("{\"typeid\":71,\"name\":\"diabetes\"}"));
        JSONObject temp = StubServer.seed("temp", 0, com.alibaba.fastjson.JSON.parseObject(
                "{\"type_id\":\"71\",\"name\":\"first week\",\"description\":\"d\"}"));
        StubServer.seed("temp_event", 0, com.alibaba.fastjson.JSON.parseObject("{\"title\":\"check sugar\",\"remind_time\":\"08:00\","
                + "\"day_num\":0,\"temp_id\":\"" + temp.getString("id") + "\"}"));
        CalTemplateCategoryListActivity categories = Robolectric.buildActivity(CalTemplateCategoryListActivity.class).setup().get();
        ListView list = categories.findViewById(R.id.listView);
        MineTestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        CalTemplateListActivity templates = Robolectric.buildActivity(CalTemplateListActivity.class,
                org.robolectric.Shadows.shadowOf(categories).getNextStartedActivity()).setup().get();
        ListView tlist = templates.findViewById(R.id.listView);
        MineTestSupport.waitUntil(() -> tlist.getAdapter().getCount() > 0);
        View row = tlist.getAdapter().getView(0, null, tlist);
        assertEquals("first week", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.chk).performClick();
        row.findViewById(R.id.selectStartDate).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MineTestSupport.waitUntil(() -> templates.findViewById(R.id.rightTxtBtn).isEnabled());
        assertTrue(templates.findViewById(R.id.rightTxtBtn).performClick());

        CalPreviewActivity preview = Robolectric.buildActivity(CalPreviewActivity.class,
                org.robolectric.Shadows.shadowOf(templates).getNextStartedActivity()).setup().get();
        ListView events = preview.findViewById(R.id.eventListView);
        MineTestSupport.waitUntil(() -> events.getAdapter().getCount() > 0);
        assertEquals("check sugar(first week)", ((TextView) events.getAdapter().getView(0, null, events).findViewById(R.id.content)).getText().toString());

        com.veltefen.xuser.model.User patient = new com.veltefen.xuser.model.User();
        patient.userId = StubServer.createAccount("patient@test", "pw", 0);
        patient.nickName = "lily";
        patient.isFriend = true;
        DAOFactory.getInstance().getUserDAO().save(patient);
        assertTrue(preview.findViewById(R.id.rightTxtBtn).performClick());
        SelectContactActivity contacts = Robolectric.buildActivity(SelectContactActivity.class,
                org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity()).setup().get();
        ((EditText) contacts.findViewById(R.id.searchEdit)).setText("lily");
        ListView people = contacts.findViewById(R.id.contactList);
        int first = people.getHeaderViewsCount();
        people.performItemClick(people.getAdapter().getView(first, null, people), first, 0);
        assertTrue(contacts.findViewById(R.id.rightTxtBtn).performClick());

        SelectRemindUserActivity send = Robolectric.buildActivity(SelectRemindUserActivity.class,
                org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity()).setup().get();
        assertTrue(send.findViewById(R.id.rightTxtBtn).performClick());
        MineTestSupport.waitUntil(() -> StubServer.records("calendar").stream().anyMatch(e -> e.getIntValue("userid") == patient.userId));
        JSONObject sent = StubServer.records("calendar").stream().filter(e -> e.getIntValue("userid") == patient.userId).findFirst().get();
        assertEquals("check sugar", sent.getString("title"));
        assertEquals("08:00", sent.getString("event_time"));
    }
}
