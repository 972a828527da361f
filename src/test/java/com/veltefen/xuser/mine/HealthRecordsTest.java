package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.BloodPressureHistoryActivity;
import com.veltefen.xuser.mine.health.DietitianReplyActivity;
import com.veltefen.xuser.mine.health.Ganyuxiangmu2Activity;
import com.veltefen.xuser.mine.health.GanyuxiangmuActivity;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.mine.health.LoseWeightFeelActivity;
import com.veltefen.xuser.mine.health.SMRSetActivity;
import com.veltefen.xuser.mine.health.ShowHistoryPhotoActivity;
import com.veltefen.xuser.mine.health.UpLoadPersonalImageActivity;
import com.veltefen.xuser.mine.health.UpLoadBingLiActivity;
import com.veltefen.xuser.mine.health.RegisterBloodFatActivity;
import com.veltefen.xuser.mine.health.RegisterBloodPressureActivity;
import com.veltefen.xuser.mine.health.RegisterBloodSugarActivity;
import com.veltefen.xuser.mine.health.SleepInputActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Health records that a day of the diary holds, entered from their screens and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The day's weight-loss feeling reaches the server with its day. */
    @Test
    public void feelingIsSavedForItsDay() throws Exception {
        int me = MineTestSupport.signIn("feel@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoseWeightFeelActivity.class)
                .putExtra("DAY", "2026-12-01").putExtra("baofugan", 2);
        LoseWeightFeelActivity screen = Robolectric.buildActivity(LoseWeightFeelActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.lose_weight_feel_edittext)).setText("good");
        screen.findViewById(R.id.rightTxtBtn).performClick();

        MineTestSupport.waitUntil(() -> feel(me) != null);
        JSONObject feel = feel(me);
        assertEquals("good", feel.getString("feel"));
        assertEquals(2, feel.getIntValue("satiety"));
    }

    /** A blood fat reading picked on the ruler reaches the server as a type-2 record. */
    @Test
    public void bloodFatIsRecorded() throws Exception {
        int me = MineTestSupport.signIn("fat@test", 0);
        RegisterBloodFatActivity screen = Robolectric.buildActivity(RegisterBloodFatActivity.class).setup().get();
        screen.findViewById(R.id.blood_fat_9).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();

        MineTestSupport.waitUntil(() -> disease(me) != null);
        assertEquals(2, disease(me).getIntValue("type"));
        assertEquals(6.0, disease(me).getJSONObject("values").getDoubleValue("cholesterol"), 0.001);
    }

    /** A blood fat submit with no reading entered is refused, and nothing reaches the server. */
    @Test
    public void emptyBloodFatIsRefused() throws Exception {
        int me = MineTestSupport.signIn("fat0@test", 0);
        RegisterBloodFatActivity screen = Robolectric.buildActivity(RegisterBloodFatActivity.class).setup().get();
        screen.findViewById(R.id.btnSubmit).performClick();

        assertEquals("请输入血脂数据", ShadowToast.getTextOfLatestToast());
        assertEquals(null, disease(me));
    }

    /** A fasting sugar of 7.0 (the ruler's start) comes back as today's reading, rated too high. */
    @Test
    public void fastingSugarComesBackRated() throws Exception {
        MineTestSupport.signIn("sugar2@test", 0);
        RegisterBloodSugarActivity screen = Robolectric.buildActivity(RegisterBloodSugarActivity.class).setup().get();
        screen.findViewById(R.id.edit_blood_sugar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        screen.findViewById(R.id.sugar_text_6).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        screen.findViewById(R.id.btnSubmit).performClick();
        TextView value = screen.findViewById(R.id.sugar_text_2);

        MineTestSupport.waitUntil(() -> "7.0".contentEquals(value.getText()));
        assertEquals("7.0", value.getText().toString());
        assertEquals("过高", ((TextView) screen.findViewById(R.id.sugar_text_4)).getText().toString());
    }

    /** Blood pressure (a reading is entered as the blood fat's is): the history lists the day's readings with their units. */
    @Test
    public void bloodPressureHistoryListsTheDay() throws Exception {
        int me = MineTestSupport.signIn("pressure@test", 0);
        StubServer.seed("disease", me, JSON.parseObject("{\"type\":1,\"date\":\"" + TODAY + "\",\"time\":\"08:00\","
                + "\"values\":{\"high_value\":130,\"low_value\":85}}"));
        RegisterBloodPressureActivity screen = Robolectric.buildActivity(RegisterBloodPressureActivity.class).setup().get();
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());
        BloodPressureHistoryActivity history = Robolectric.buildActivity(BloodPressureHistoryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        android.widget.ListView list = history.findViewById(R.id.xListView);

        MineTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        android.view.View day = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(TODAY, ((TextView) day.findViewById(R.id.time_txt)).getText().toString());
        android.widget.ListView readings = day.findViewById(R.id.child_recycler_view);
        android.view.View high = readings.getAdapter().getView(0, null, readings);
        assertEquals("130mmHg", ((TextView) high.findViewById(R.id.value)).getText().toString());
    }

    /** Last night's sleep goes to the CGM API and is confirmed on screen. */
    @Test
    public void sleepIsRecorded() throws Exception {
        int me = MineTestSupport.signIn("sleep@test", 0);
        SleepInputActivity screen = Robolectric.buildActivity(SleepInputActivity.class).setup().get();
        screen.findViewById(R.id.time).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).onClick(null, DialogInterface.BUTTON_POSITIVE);
        ((EditText) screen.findViewById(R.id.duration)).setText("7.5");
        screen.findViewById(R.id.saveBtn).performClick();

        MineTestSupport.waitUntil(() -> "登记成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = null;
        for (JSONObject d : StubServer.records("sleep")) if (d.getIntValue("userid") == me) kept = d;
        assertEquals("7.5", kept.getString("sleepHour"));
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
    }

    /** A sleep length of just a decimal point asks for the length instead of being saved. */
    @Test
    public void sleepOfJustAPointAsksForTheLength() throws Exception {
        MineTestSupport.signIn("sleeppoint@test", 0);
        SleepInputActivity screen = Robolectric.buildActivity(SleepInputActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.duration)).setText(".");
        screen.findViewById(R.id.saveBtn).performClick();

        assertEquals("请输入睡眠时长～", ShadowToast.getTextOfLatestToast());
    }

    /** The day's diary holds the dietitian's reply, and its tile shows it. */
    @Test
    public void diaryDayShowsTheDietitiansReply() throws Exception {
        int me = MineTestSupport.signIn("reply@test", 0);
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + TODAY + "\",\"signs\":{\"expert_comment\":"
                + "\"Less rice\"},\"eating\":{},\"sport\":[]}"));
        HealthDiaryActivity diary = diary();
        MineTestSupport.waitUntil(() -> "Less rice".equals(shown("expert_comment")));
        diary.findViewById(R.id.hd_yyshf_layout).performClick();

        Intent next = shadowOf(diary).getNextStartedActivity();
        DietitianReplyActivity reply = Robolectric.buildActivity(DietitianReplyActivity.class, next).setup().get();
        assertEquals("Less rice", ((TextView) reply.findViewById(R.id.dietitian_replay_text)).getText().toString());
    }

    /** The waist entered among the day's check items reaches the server with the day's other signs. */
    @Test
    public void waistIsRecordedAmongTheCheckItems() throws Exception {
        int me = MineTestSupport.signIn("waist@test", 0);
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + TODAY + "\",\"signs\":{\"hip\":\"98\"},"
                + "\"eating\":{},\"sport\":[]}"));
        HealthDiaryActivity diary = diary();
        MineTestSupport.waitUntil(() -> "98".equals(shown("hip")));
        diary.findViewById(R.id.hd_gyxm_layout).performClick();
        Intent next = shadowOf(diary).getNextStartedActivity();
        GanyuxiangmuActivity items = Robolectric.buildActivity(GanyuxiangmuActivity.class, next).setup().get();
        android.widget.ListView list = items.findViewById(R.id.hd_gyxm_listview);
        list.performItemClick(null, 1, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("82");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        MineTestSupport.waitUntil(() -> "82".equals(signs(me).getString("waist")));
        assertEquals("82", signs(me).getString("waist"));
        assertEquals("98", signs(me).getString("hip"));
    }

    /** A service-161 user's check items show each of the day's readings on its own row, an entered one too. */
    @Test
    public void checkItemsShowEachReadingOnItsRow() throws Exception {
        int me = MineTestSupport.signIn("items161@test", UserBase.ROLE_USER);
        com.veltefen.xuser.common.CommonUtils.getSelfInfo().userStyle = "161"; // the service type its login gives
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + TODAY + "\",\"signs\":{\"pb\":\"1\",\"drink\":\"1200\"},"
                + "\"eating\":{},\"sport\":[]}"));
        HealthDiaryActivity diary = diary();
        MineTestSupport.waitUntil(() -> "1200".equals(shown("drink")));
        diary.findViewById(R.id.hd_gyxm_layout).performClick();
        Ganyuxiangmu2Activity items = Robolectric.buildActivity(Ganyuxiangmu2Activity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        android.widget.ListView list = items.findViewById(R.id.hd_gyxm_listview);
        list.performItemClick(null, 4, 4); // 饮水量
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("1500");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        assertEquals("1500ml", rowValue(list, 4));
        assertEquals("排便一次", rowValue(list, 3));
    }

    private static String rowValue(android.widget.ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.hd_gyxm_item_righttext)).getText().toString();
    }

    /** A checkup report's description is kept for the diary's day. */
    @Test
    public void reportIsKeptForTheDay() throws Exception {
        int me = MineTestSupport.signIn("report@test", 0);
        HealthDiaryActivity diary = diary();
        diary.findViewById(R.id.hd_scbg_layout).performClick();
        Intent next = shadowOf(diary).getNextStartedActivity();
        UpLoadBingLiActivity report = Robolectric.buildActivity(UpLoadBingLiActivity.class, next).setup().get();
        ((EditText) report.findViewById(R.id.upload_physical_edittext)).setText("liver normal");
        assertTrue(report.findViewById(R.id.rightTxtBtn).performClick());

        MineTestSupport.waitUntil(() -> dayOf(me).containsKey("disease"));
        assertEquals("liver normal", dayOf(me).getJSONObject("disease").getString("physical"));
    }

    /** The day's body photo is kept with its new description, and the photo history lists that day. */
    @Test
    public void bodyPhotoIsKeptAndListed() throws Exception {
        int me = MineTestSupport.signIn("photo@test", 0);
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + TODAY + "\",\"photo\":{\"pic\":"
                + "[\"http://127.0.0.1/front.jpg\"],\"des\":\"front\"},\"signs\":{},\"eating\":{},\"sport\":[]}"));
        HealthDiaryActivity diary = diary();
        MineTestSupport.waitUntil(() -> HealthDiaryActivity.jo.optJSONObject("photo") != null
                && "front".equals(HealthDiaryActivity.jo.optJSONObject("photo").optString("des")));
        diary.findViewById(R.id.hd_sczp_layout).performClick();
        Intent next = shadowOf(diary).getNextStartedActivity();
        UpLoadPersonalImageActivity photos = Robolectric.buildActivity(UpLoadPersonalImageActivity.class, next).setup().get();
        ((EditText) photos.findViewById(R.id.upload_personal_edittext)).setText("front, week 2");
        assertTrue(photos.findViewById(R.id.rightTxtBtn).performClick());

        MineTestSupport.waitUntil(() -> "front, week 2".equals(dayOf(me).getJSONObject("photo").getString("des")));
        assertEquals("http://127.0.0.1/front.jpg", dayOf(me).getJSONObject("photo").getJSONArray("pic").getString(0));
        diary.findViewById(R.id.hd_sczp).performClick();
        ShowHistoryPhotoActivity history = Robolectric.buildActivity(ShowHistoryPhotoActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        android.widget.ListView list = history.findViewById(R.id.xListView);
        MineTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** The period and diet-discipline tiles lit for today go dark on the day a week back, which has neither. */
    @Test
    public void periodAndDisciplineTilesGoDarkOnADayWithoutThem() throws Exception {
        int me = MineTestSupport.signIn("tiles@test", 0);
        for (String family : new String[] {"smr_day", "menstruation_day"}) {
            StubServer.seed(family, me, JSON.parseObject("{\"date\":\"" + TODAY + "\",\"day\":\"" + TODAY + "\",\"status\":\"1\"}"));
        }
        HealthDiaryActivity diary = diary();
        assertEquals(R.drawable.ic_health_smr_s, shownIcon(diary, R.id.hd_ic_smr));
        diary.findViewById(R.id.select_before_week).performClick();

        MineTestSupport.waitUntil(() -> shownIcon(diary, R.id.hd_ic_smr) == R.drawable.ic_health_smr);
        assertEquals(R.drawable.ic_health_smr, shownIcon(diary, R.id.hd_ic_smr));
        assertEquals(R.drawable.ic_health_yuejing, shownIcon(diary, R.id.hd_ic_yuejing));
    }

    /** The report screen opened on a day without a checkup report starts empty, not with another day's text. */
    @Test
    public void reportOfADayWithoutOneStartsEmpty() throws Exception {
        int me = MineTestSupport.signIn("noreport@test", 0);
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + TODAY + "\",\"disease\":{\"physical\":\"liver normal\","
                + "\"img\":[]},\"signs\":{},\"eating\":{},\"sport\":[]}"));
        HealthDiaryActivity diary = diary();
        assertEquals(R.drawable.ic_health_scbg_s, shownIcon(diary, R.id.hd_ic_scbg));
        diary.findViewById(R.id.select_before_week).performClick();
        MineTestSupport.waitUntil(() -> shownIcon(diary, R.id.hd_ic_scbg) == R.drawable.ic_health_scbg);
        diary.findViewById(R.id.hd_scbg_layout).performClick();

        UpLoadBingLiActivity report = Robolectric.buildActivity(UpLoadBingLiActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        assertEquals("", ((EditText) report.findViewById(R.id.upload_physical_edittext)).getText().toString());
    }

    private static int shownIcon(HealthDiaryActivity diary, int id) {
        return shadowOf(((android.widget.ImageView) diary.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A day whose photo object has no pictures still shows the day's check items. */
    @Test
    public void photoWithoutPicturesStillShowsTheDay() throws Exception {
        int me = MineTestSupport.signIn("nopics@test", 0);
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + TODAY + "\",\"photo\":{},\"signs\":{\"waist\":\"82\"},"
                + "\"eating\":{},\"sport\":[]}"));
        HealthDiaryActivity diary = diary();

        assertTrue(((TextView) diary.findViewById(R.id.hd_show_text)).getText().toString().contains("82"));
    }

    /** Today marked as a "maintain" day is kept and shown with its letter on the calendar. */
    @Test
    public void dietDisciplineDayIsMarked() throws Exception {
        int me = MineTestSupport.signIn("smr@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMRSetActivity.class).putExtra("CANSELECT", true);
        SMRSetActivity screen = Robolectric.buildActivity(SMRSetActivity.class, intent).setup().get();
        GridView grid = (GridView) ((android.view.ViewGroup) screen.getSupportFragmentManager()
                .findFragmentById(R.id.calendar).getView()).getChildAt(2);
        int today = todayCell(grid);
        grid.getAdapter().getView(today, null, grid).findViewById(R.id.tv1).performClick();
        android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.hd_smr_select_m).performClick();
        pop.findViewById(R.id.confirm).performClick();

        MineTestSupport.waitUntil(() -> "M".contentEquals(((TextView) grid.getAdapter().getView(today, null, grid)
                .findViewById(R.id.hd_smr_txt)).getText()));
        JSONObject kept = null;
        for (JSONObject m : StubServer.records("smr_day")) if (m.getIntValue("userid") == me) kept = m;
        assertEquals(TODAY, kept.getString("date"));
        assertEquals("2", kept.getString("type"));
        assertEquals("M", ((TextView) grid.getAdapter().getView(today, null, grid).findViewById(R.id.hd_smr_txt)).getText().toString());
    }

    private static final String TODAY = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());

    /** Opens the diary on today and waits until the day's answer reached the screen (its thread sets jo first). */
    private static HealthDiaryActivity diary() throws InterruptedException {
        boolean[] loaded = new boolean[1];
        HttpObserver observer = task -> loaded[0] |= task instanceof GetSignsTask;
        HttpTaskObserver.add(observer);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthDiaryActivity.class).putExtra("DATE", TODAY);
            HealthDiaryActivity diary = Robolectric.buildActivity(HealthDiaryActivity.class, intent).setup().get();
            MineTestSupport.waitUntil(() -> loaded[0]);
            return diary;
        } finally {
            HttpTaskObserver.remove(observer);
        }
    }

    /** A sign of the day that the diary loaded. */
    private static String shown(String sign) {
        org.json.JSONObject signs = HealthDiaryActivity.jo.optJSONObject("signs");
        return signs == null ? "" : signs.optString(sign);
    }

    private static int todayCell(GridView grid) {
        for (int i = 0; ; i++) {
            if ("今".contentEquals(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv1)).getText())) return i;
        }
    }

    private static JSONObject dayOf(int me) {
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == me && TODAY.equals(d.getString("day"))) return d;
        }
        return new JSONObject();
    }

    private static JSONObject signs(int me) {
        return dayOf(me).containsKey("signs") ? dayOf(me).getJSONObject("signs") : new JSONObject();
    }

    private static JSONObject disease(int me) {
        for (JSONObject d : StubServer.records("disease")) if (d.getIntValue("userid") == me) return d;
        return null;
    }

    private static JSONObject feel(int me) {
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == me && "2026-12-01".equals(d.getString("day"))) return d.getJSONObject("feel");
        }
        return null;
    }
}
