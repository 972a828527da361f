package com.veltefen.xuser.equipment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthHeartRate;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSleepItem;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSport;
import com.jaltania.bluetooth.zhjbluetoothsdk.bean.LongSit;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.device.KhBand;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.OutsideWorld;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.WristBandService;
import com.veltefen.xuser.ble.adapter.ZHJBandAdapter;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.equipment.activity.LongSitRemindActivity;
import com.veltefen.xuser.equipment.activity.MyBandActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The band page of a bound KH band connects, shows today's steps and uploads the day's steps, heart
 * rate and blood pressure, and switches its heart-rate monitoring on; the sedentary reminder set on its screen reaches
 * the band; unbinding forgets it (one test: the band SDK and the app keep one band). The band's night is uploaded and
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private final KhBand band = new KhBand("E1:02:03:04:05:06", "KH-18");
    /** Whether the band is given a sedentary reminder (60 minutes, off) before its page opens; else it holds its own. */
    private boolean bandHasReminder = true;

    /** A KH band with the given day, bound; its page opened (over the main tabs, whose activity the service gets). */
    private MyBandActivity bandPage(int steps) {
        // the adapter keeps the band's history for an hour in static fields; each test's band is a new one
        ReflectionHelpers.setStaticField(ZHJBandAdapter.class, "gStepSleepTime", 0L);
        ReflectionHelpers.setStaticField(ZHJBandAdapter.class, "gHeartRateTime", 0L);
        TestPhone.bluetoothOn();
        band.setPower(80);
        HealthSport today = new HealthSport();
        today.setTotalStepCount(steps);
        band.setToday(today);
        HealthHeartRate heart = new HealthHeartRate();
        heart.setSilentHeart(62);
        band.setHeartRate(heart);
        LongSit longSit = new LongSit();
        longSit.setInterval(60);
        longSit.setWeeks(new boolean[7]);
        if (bandHasReminder) band.setLongSit(longSit);
        Calendar now = Calendar.getInstance();
        band.addSportItem(OutsideWorld.sport(now, 8, 1200));
        band.addSportItem(OutsideWorld.sport(now, 9, steps - 1200));
        band.addHeartRateItem(OutsideWorld.heart(now, 7, 66, 121, 78));
        band.addHeartRateItem(OutsideWorld.heart(now, 8, 80, 131, 84));
        band.advertise();
        PreferenceHelper.putString("prefs_wristband_bound", "{\"name\":\"KH-18\",\"addr\":\"E1:02:03:04:05:06\"}");
        TestPhone.bindable(WristBandService.class);
        MainTabActivity.gInstance = Robolectric.buildActivity(MainTabActivity.class).get();
        return Robolectric.buildActivity(MyBandActivity.class).setup().get();
    }

    @Test
    public void boundBandSyncsStepsAndTakesTheReminder() throws Exception {
        int userId = TestPhone.signIn("13700000301");
        MyBandActivity page = bandPage(2345);

        assertTrue(TestPhone.waitUntil(() -> stepsOnServer(userId) != null));
        assertEquals(2345, stepsOnServer(userId).getIntValue("step"));
        assertEquals("2345", ((TextView) page.findViewById(R.id.today_steps)).getText().toString());
        // the day's heart rate and blood pressure readings go up as one day
        assertTrue(TestPhone.waitUntil(() -> dayOnServer("band_heart", userId) != null));
        JSONObject day = dayOnServer("band_heart", userId);
        assertEquals(73, day.getJSONObject("heart_rate").getIntValue("avg"));
        assertEquals(131, day.getJSONObject("blood_pressure").getJSONObject("gp").getIntValue("gp_max"));
        assertEquals(78, day.getJSONObject("blood_pressure").getJSONObject("dp").getIntValue("dp_min"));

        // Switching the sedentary reminder on in its screen sets it on the band
        TextView remind = page.findViewById(R.id.remindInterval);
        assertTrue(TestPhone.waitUntil(() -> "60分钟".contentEquals(remind.getText())));

        saveReminderSwitchedOn(page, remind);

        assertTrue(TestPhone.waitUntil(() -> band.getLongSit().isOnOff()));
        assertEquals(60, band.getLongSit().getInterval());

        // the page has switched the band's heart-rate monitoring on, every 60 minutes; unbinding forgets the band
        assertTrue(TestPhone.waitUntil(band::isHeartTestOn));
        assertEquals(60, band.getHeartTestInterval());
        assertTrue(page.findViewById(R.id.unbind).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("", PreferenceHelper.getString("prefs_wristband_bound"));
    }

    /** A band as it comes (its reminder off, on no day) takes the days ticked on its screen. */
    @Test
    public void bandTakesTheReminderDaysTickedOnItsScreen() throws Exception {
        TestPhone.signIn("13700000303");
        bandHasReminder = false;
        MyBandActivity page = bandPage(100);
        TextView remind = page.findViewById(R.id.remindInterval);
        assertTrue(TestPhone.waitUntil(() -> "0分钟".contentEquals(remind.getText()))); // the band has told its reminder

        assertTrue(remind.performClick());
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
        LongSitRemindActivity screen = Robolectric.buildActivity(LongSitRemindActivity.class, delivered(open)).setup().visible().get();
        ((CompoundButton) screen.findViewById(R.id.sw)).setChecked(true);
        assertTrue(screen.findViewById(R.id.tv_weeks).performClick());
        assertTrue(ImTestSupport.clickInDialog("周一"));
        assertTrue(ImTestSupport.clickInDialog("周三"));
        assertTrue(ImTestSupport.clickInDialog("Ok"));
        assertTrue(ImTestSupport.click(screen.getWindow().getDecorView(), "保存", false));
        shadowOf(page).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        assertTrue(TestPhone.waitUntil(() -> band.getLongSit().isOnOff()));
        assertArrayEquals(new boolean[]{true, false, true, false, false, false, false}, band.getLongSit().getWeeks());
    }

    /** A band that measures the heart rate already (a later sync) still takes the reminder saved after the sync. */
    @Test
    public void bandMeasuringAlreadyTakesTheReminder() throws Exception {
        TestPhone.signIn("13700000304");
        band.setHeartTest(true, 60);
        MyBandActivity page = bandPage(100);
        TextView remind = page.findViewById(R.id.remindInterval);
        assertTrue(TestPhone.waitUntil(() -> "60分钟".contentEquals(remind.getText())));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the sync goes on to the heart rate's measuring

        saveReminderSwitchedOn(page, remind);

        assertTrue(TestPhone.waitUntil(() -> band.getLongSit().isOnOff()));
    }

    @Test
    public void bandsNightIsUploadedAndShown() throws Exception {
        int userId = TestPhone.signIn("13700000302");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        band.addSportItem(OutsideWorld.sport(yesterday, 20, 0));
        // a night: before 21:00 the evening's first item, then the morning's before 11:00; status 0 is awake and
        // each item counts 10 minutes, each day's last one (23:50, 07:00) too
        band.addSleepItem(sleep(yesterday, 20, 50, 0));
        band.addSleepItem(sleep(yesterday, 22, 0, 2));
        band.addSleepItem(sleep(yesterday, 23, 0, 1));
        band.addSleepItem(sleep(yesterday, 23, 50, 2));
        band.addSleepItem(sleep(today, 1, 0, 2));
        band.addSleepItem(sleep(today, 6, 0, 1));
        band.addSleepItem(sleep(today, 7, 0, 2));
        MyBandActivity page = bandPage(2345);

        assertTrue(TestPhone.waitUntil(() -> dayOnServer("band_sleep", userId) != null));
        JSONObject night = dayOnServer("band_sleep", userId);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
        String eve = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        assertEquals(day, night.getString("date"));
        assertEquals(eve + " 22:00", night.getString("begin_time"));
        assertEquals(day + " 07:10", night.getString("end_time"));
        assertEquals(60, night.getIntValue("sleep"));
        assertEquals("1小时0分", ((TextView) page.findViewById(R.id.sleep_du)).getText().toString());
    }

    private static HealthSleepItem sleep(Calendar day, int hour, int minute, int status) {
        HealthSleepItem item = new HealthSleepItem();
        item.setDate(day.getTimeInMillis());
        item.setHour(hour);
        item.setMinuter(minute);
        item.setSleepStatus(status);
        return item;
    }

    /** The reminder's screen opened from the band page, switched on and saved; its result handed back to the page. */
    private static void saveReminderSwitchedOn(MyBandActivity page, TextView remind) {
        assertTrue(remind.performClick());
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
        LongSitRemindActivity screen = Robolectric.buildActivity(LongSitRemindActivity.class, delivered(open)).setup().visible().get();
        ((CompoundButton) screen.findViewById(R.id.sw)).setChecked(true);
        assertTrue(ImTestSupport.click(screen.getWindow().getDecorView(), "保存", false));
        shadowOf(page).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /** The intent as another activity receives it: its extras are copies (Robolectric hands on the same objects). */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static JSONObject dayOnServer(String family, int userId) {
        return StubServer.records(family).stream().filter(r -> r.getIntValue("userid") == userId).findFirst().orElse(null);
    }

    private static JSONObject stepsOnServer(int userId) {
        for (JSONObject steps : StubServer.records("steps")) {
            if (steps.getIntValue("userid") == userId) return JSONObject.parseObject(steps.getString("jsondata"));
        }
        return null;
    }
}
