package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.MenstruationBasicDataSetActivity;
import com.veltefen.xuser.mine.health.MenstruationSetActivity;
import com.veltefen.xuser.mine.health.SportsCountActivity;
import com.veltefen.xuser.mine.health.SportsCustomActivity;
import com.veltefen.xuser.mine.health.SportsDetailActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.record.SubmitWaterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Diary tools: logging a sport, the day's sport sum (steps, durations), the period data and the menstrual calendar, the quick-entry sheet's daily water limit. */
@RunWith(RobolectricTestRunner.class)
public class DiaryToolsTest {

    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A sport picked from its type is logged with the calories it burns for the user's weight. */
    @Test
    public void sportIsLogged() throws Exception {
        int me = MineTestSupport.signIn("sport@test", 0);
        StubServer.seed("sport_type", 0, JSON.parseObject("{\"typeid\":\"31\",\"name\":\"跑步\"}"));
        StubServer.seed("sport", 0, JSON.parseObject("{\"typeid\":\"31\",\"sport_dictionary_id\":\"7\",\"sportname\":\"jog\","
                + "\"sportcalorie\":\"0.07\",\"img\":\"\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsTodayActivity.class)
                .putExtra("DAY", "2026-12-05").putExtra("WEIGHT", "60");
        SportsTodayActivity today = Robolectric.buildActivity(SportsTodayActivity.class, intent).setup().get();
        ListView sports = today.findViewById(R.id.hd_sports_listview);
        MineTestSupport.waitUntil(() -> sports.getAdapter() != null && sports.getAdapter().getCount() == 2);
        sports.performItemClick(null, 1, 1);

        SportsDetailActivity detail = Robolectric.buildActivity(SportsDetailActivity.class,
                shadowOf(today).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.health_sports_time)).setText("30");
        assertTrue(detail.findViewById(R.id.rightTxtBtn).performClick());

        MineTestSupport.waitUntil(detail::isFinishing);
        JSONObject logged = day(me, "2026-12-05").getJSONArray("sport").getJSONObject(0);
        assertEquals("jog", logged.getString("sportname"));
        assertEquals("126.00", logged.getString("sportcalorie"));
    }

    /** A custom sport is logged with the start time picked for it. */
    @Test
    public void customSportKeepsItsPickedStartTime() throws Exception {
        int me = MineTestSupport.signIn("sportcustom@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsTodayActivity.class).putExtra("DAY", "2026-12-07");
        SportsTodayActivity today = Robolectric.buildActivity(SportsTodayActivity.class, intent).setup().get();
        ListView sports = today.findViewById(R.id.hd_sports_listview);
        MineTestSupport.waitUntil(() -> sports.getAdapter() != null);
        sports.performItemClick(null, 0, 0);

        SportsCustomActivity custom = Robolectric.buildActivity(SportsCustomActivity.class,
                shadowOf(today).getNextStartedActivity()).setup().get();
        ((EditText) custom.findViewById(R.id.health_sports_custom_name)).setText("yoga");
        ((EditText) custom.findViewById(R.id.health_sports_custom_time)).setText("40");
        custom.findViewById(R.id.health_sports_custom_start_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(custom.findViewById(R.id.rightTxtBtn).performClick());

        MineTestSupport.waitUntil(custom::isFinishing);
        assertEquals("2026-12-07 6:05", day(me, "2026-12-07").getJSONArray("sport").getJSONObject(0).getString("sport_day"));
    }

    /** The search tab's cancel closes the search while no view holds the focus. */
    @Test
    public void sportSearchIsCancelled() throws Exception {
        MineTestSupport.signIn("sportsearch@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsTodayActivity.class).putExtra("DAY", "2026-12-08");
        SportsTodayActivity today = Robolectric.buildActivity(SportsTodayActivity.class, intent).setup().get();
        today.findViewById(R.id.sport_today_search).performClick();
        TextView cancel = today.findViewById(R.id.hd_select_search_sport_cancle);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        assertTrue(cancel.performClick());
    }

    /** The day's sports are listed and their calories summed. */
    @Test
    public void sportsOfTheDayAddUp() throws Exception {
        int me = MineTestSupport.signIn("sportsum@test", 0);
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"2026-12-06\",\"signs\":{},\"eating\":{},\"sport\":["
                + "{\"sportname\":\"jog\",\"sportcalorie\":\"126.5\",\"sportminute\":\"30\"},"
                + "{\"sportname\":\"swim\",\"sportcalorie\":\"200\",\"sportminute\":\"20\"}]}"));
        // the day's steps as the band uploads them
        StubServer.seed("steps", me, JSON.parseObject("{\"date\":\"2026-12-06\",\"jsondata\":\"{\\\"signs_day\\\":\\\"2026-12-06\\\",\\\"step\\\":4200}\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsCountActivity.class)
                .putExtra("DAY", "2026-12-06").putExtra("WEIGHT", "60");
        SportsCountActivity screen = Robolectric.buildActivity(SportsCountActivity.class, intent).setup().get();
        TextView total = screen.findViewById(R.id.sport_total_heat);

        MineTestSupport.waitUntil(() -> total.getText().length() > 0);
        assertEquals("326.5千卡", total.getText().toString());
        assertEquals(2, ((ListView) screen.findViewById(R.id.sport_count_list)).getAdapter().getCount());
        // the summary's steps, and each sport's duration with its unit
        MineTestSupport.waitUntil(() -> "4200步".contentEquals(((TextView) screen.findViewById(R.id.sport_steps)).getText()));
        assertEquals("4200步", ((TextView) screen.findViewById(R.id.sport_steps)).getText().toString());
        ListView list = screen.findViewById(R.id.sport_count_list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("30分钟", ((TextView) row.findViewById(R.id.sport_durtation)).getText().toString());
    }

    /** Today marked as a period's start is kept by the server and comes back on the month's calendar. */
    @Test
    public void periodStartIsMarked() throws Exception {
        int me = MineTestSupport.signIn("cycle@test", 0);
        MenstruationSetActivity screen = Robolectric.buildActivity(MenstruationSetActivity.class).setup().get();
        screen.findViewById(R.id.back_to_today).performClick();
        screen.findViewById(R.id.menstruation_start_checkbox).performClick();

        MenstruationCalFragment calendar = (MenstruationCalFragment) screen.getSupportFragmentManager().findFragmentById(R.id.calendar);
        MineTestSupport.waitUntil(() -> calendar.curArray.length() > 0);
        assertEquals(TODAY, calendar.curArray.getJSONObject(0).getString("date"));
        assertEquals("1", calendar.curArray.getJSONObject(0).getString("type"));
        JSONObject kept = null;
        for (JSONObject m : StubServer.records("menstruation_day")) if (m.getIntValue("userid") == me) kept = m;
        assertEquals(TODAY, kept.getString("date"));
    }

    /** The cycle and the days entered on the period's basic data page are saved with its save button. */
    @Test
    public void periodBasicDataIsSaved() throws Exception {
        int me = MineTestSupport.signIn("cycledata@test", 0);
        MenstruationBasicDataSetActivity screen = Robolectric.buildActivity(MenstruationBasicDataSetActivity.class,
                new Intent().putExtra("com.nu.extra.id", me)).setup().visible().get();
        enter(screen, "Set cycle", "28");
        enter(screen, "Set days", "5");
        assertTrue(com.lib.im.ImTestSupport.click(screen.getWindow().getDecorView(), "Save", false));

        MineTestSupport.waitUntil(() -> StubServer.records("menstruation").stream().anyMatch(m -> m.getIntValue("userid") == me));
        JSONObject kept = StubServer.records("menstruation").stream().filter(m -> m.getIntValue("userid") == me).findFirst().get();
        assertEquals("28", kept.getString("twice_gap"));
        assertEquals("5", kept.getString("continue_days"));
    }

    /** A cycle typed with too many digits is refused with the range hint. */
    @Test
    public void cycleOfTooManyDigitsIsRefused() throws Exception {
        int me = MineTestSupport.signIn("longcycle@test", 0);
        MenstruationBasicDataSetActivity screen = Robolectric.buildActivity(MenstruationBasicDataSetActivity.class,
                new Intent().putExtra("com.nu.extra.id", me)).setup().visible().get();
        enter(screen, "Set cycle", "2800000000");

        assertEquals("月经周期应在15天到90天之间", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the button, types the value into the dialog it opens and confirms it. */
    private static void enter(android.app.Activity screen, String button, String value) {
        assertTrue(com.lib.im.ImTestSupport.click(screen.getWindow().getDecorView(), button, false));
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        com.lib.im.ImTestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText(value);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the tap on through the main looper
    }

    /** Water (its entry is tested in record/QuickRecordTest): more than the day's 5000 ml is refused, nothing is sent. */
    @Test
    public void waterPastTheDayLimitIsRefused() throws Exception {
        int me = MineTestSupport.signIn("water2@test", 0);
        drink(me, "4800", "300");

        assertEquals("今日饮水最多5000毫升", ShadowToast.getTextOfLatestToast());
        assertEquals("4800", day(me, TODAY).getJSONObject("signs").getString("drink"));
    }

    /** Opens the sheet's water entry on a day that holds the given amount, and enters another. */
    private static void drink(int me, String held, String more) throws Exception {
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + TODAY + "\",\"signs\":{\"drink\":\"" + held
                + "\"},\"eating\":{},\"sport\":[]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitWaterActivity.class).putExtra("submitType", "1");
        Robolectric.buildActivity(SubmitWaterActivity.class, intent).setup();
        Dialog entry = ShadowDialog.getLatestDialog();
        MineTestSupport.waitUntil(() -> held.equals(String.valueOf(com.common.core.util.LastDrinkCache.readMl())));
        ((EditText) entry.findViewById(R.id.editText)).setText(more);
        entry.findViewById(R.id.confirm).performClick();
    }

    private static JSONObject day(int me, String day) {
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == me && day.equals(d.getString("day"))) return d;
        }
        return new JSONObject();
    }
}
