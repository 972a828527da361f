package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.SettingActivity;
import com.veltefen.xuser.mine.activity.StudyPointsActivity;
import com.veltefen.xuser.mine.activity.WalkingMonthTotalActivity;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.SportsDetailActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.RegisterBloodSugarActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.record.SubmitWaterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The "mine" tab's server-given menu, settings (clear cache, notification sound), log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** Each entry of the menu the server gives opens its screen through LocalJumpUtils; the taps are traced. */
    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        MineTestSupport.signIn("menu@test", 0);
        Object[][] entries = {{18, SettingActivity.class}, {20, FavoriteActivity.class}, {52, DietCountActivity.class},
                {44, WalkingMonthTotalActivity.class}, {56, StudyPointsActivity.class},
                {79, RegisterBloodSugarActivity.class}, {84, SubmitWaterActivity.class}, {10, WeightChart2Activity.class}};
        for (Object[] e : entries) {
            StubServer.seed("mine_menu", 0, JSON.parseObject("{\"menu\":{\"icon\":\"\",\"title\":\"m" + e[0]
                    + "\",\"subtitle\":\"\"},\"jumpinfo\":{\"scene_type\":1,\"scene_info\":{\"type\":" + e[0]
                    + ",\"param\":\"7\"}}}"));
        }
        // the tab's host, whose tab bar shows the unread mark (as BandSyncTest, the main screen is made, not started)
        com.veltefen.xuser.MainTabActivity.gInstance = Robolectric.buildActivity(com.veltefen.xuser.MainTabActivity.class).get();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment2 tab = new MineFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();

        MineTestSupport.waitUntil(() -> adapter.getItemCount() == StubServer.records("mine_menu").size() + 1);
        int first = adapter.getItemCount() - entries.length; // (after the entries another test of this class added)
        for (int i = 0; i < entries.length; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(first + i));
            adapter.bindViewHolder(row, first + i);
            row.itemView.performClick();
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) entries[i][1]).getName(), opened.getComponent().getClassName());
        }
        // the taps on entries with a trace code (walking, favourites, settings) reach the server as click traces
        MineTestSupport.waitUntil(() -> StubServer.records("app_trace").size() == 3);
        assertEquals(java.util.Arrays.asList(29, 34, 38), StubServer.records("app_trace").stream()
                .map(t -> t.getIntValue("appFunctionCode")).sorted().collect(java.util.stream.Collectors.toList()));
    }

    /** A weight-curve entry that names no user says so and opens nothing. */
    @Test
    public void aWeightCurveEntryWithoutAUserSaysSo() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.veltefen.xuser.common.LocalJumpUtils.jumpView(host,
                new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":10,\"param\":\"\"}}"));
        assertEquals("抱歉！param参数为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /** A sport logged from the menu's sport entry is today's, its calories for the user's weight. */
    @Test
    public void sportFromTheMenuIsLoggedForToday() throws Exception {
        int me = MineTestSupport.signIn("menusport@test", 0);
        com.veltefen.xuser.common.CommonUtils.getSelfInfo().weight = 60; // the profile's weight, as the login loads it
        StubServer.seed("sport_type", 0, JSON.parseObject("{\"typeid\":\"41\",\"name\":\"健走\"}"));
        StubServer.seed("sport", 0, JSON.parseObject("{\"typeid\":\"41\",\"sport_dictionary_id\":\"8\",\"sportname\":\"walk\","
                + "\"sportcalorie\":\"0.05\",\"img\":\"\"}"));
        StubServer.seed("mine_menu", 0, JSON.parseObject("{\"menu\":{\"icon\":\"\",\"title\":\"运动\",\"subtitle\":\"\"},"
                + "\"jumpinfo\":{\"scene_type\":1,\"scene_info\":{\"type\":32,\"param\":\"\"}}}"));
        com.veltefen.xuser.MainTabActivity.gInstance = Robolectric.buildActivity(com.veltefen.xuser.MainTabActivity.class).get();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment2 tab = new MineFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        int last = StubServer.records("mine_menu").size(); // the entries come in the order they were added
        MineTestSupport.waitUntil(() -> adapter.getItemCount() == last + 1);
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(last));
        adapter.bindViewHolder(row, last);
        row.itemView.performClick();

        SportsTodayActivity today = Robolectric.buildActivity(SportsTodayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.widget.ListView sports = today.findViewById(R.id.hd_sports_listview);
        MineTestSupport.waitUntil(() -> sports.getAdapter() != null && sports.getAdapter().getCount() > 1);
        sports.performItemClick(null, 1, 1);
        SportsDetailActivity detail = Robolectric.buildActivity(SportsDetailActivity.class, shadowOf(today).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) detail.findViewById(R.id.health_sports_time)).setText("30");
        detail.findViewById(R.id.rightTxtBtn).performClick();

        MineTestSupport.waitUntil(detail::isFinishing);
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        JSONObject logged = null;
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == me && day.equals(d.getString("day"))) logged = d.getJSONArray("sport").getJSONObject(0);
        }
        assertEquals("walk", logged.getString("sportname"));
        assertEquals("90.00", logged.getString("sportcalorie")); // 60 kg, 30 minutes, 0.05 a kilo and minute
    }

    /** Clearing the cache empties the cache folder and says so; the sound row opens the system's sound settings. */
    @Test
    public void settingsClearCacheAndOpenSound() throws Exception {
        MineTestSupport.signIn("settings@test", 0);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        cached.createNewFile();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.ll_clear).performClick();

        MineTestSupport.waitUntil(() -> "清理完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        screen.findViewById(R.id.ll_notification_ringtone).performClick();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** Logging out ends the session on the server and opens the login screen. */
    @Test
    public void logoutEndsSession() throws Exception {
        int me = MineTestSupport.signIn("logout@test", 0);
        String token = PreferenceHelper.getString("com.veltefen.xuser.token");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.ll_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        MineTestSupport.waitUntil(() -> "".equals(PreferenceHelper.getString("com.veltefen.xuser.token")));
        // the screen moves on when the server's answer arrives, or after its 5 s fallback
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferenceHelper.getString("com.veltefen.xuser.token"));
        assertEquals(1, MineTestSupport.post("/user/userinfo", "token=" + token).getIntValue("code"));
    }

    /** A doctor switching to the patient view is remembered as a patient for the next login, and is logged out. */
    @Test
    public void doctorSwitchesToPatientView() throws Exception {
        int me = MineTestSupport.signIn("switch@test", UserBase.ROLE_DOCTOR);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((android.widget.CheckBox) screen.findViewById(R.id.role_check)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        MineTestSupport.waitUntil(() -> "".equals(PreferenceHelper.getString("com.veltefen.xuser.token")));
        assertEquals(me + "患者|", PreferenceHelper.getString("doctor.role"));
        assertEquals(String.valueOf(me), PreferenceHelper.getString("switchUserId"));
        assertEquals("", PreferenceHelper.getString("com.veltefen.xuser.token"));
    }

    /** The crash logs that the crash handler wrote are listed newest first, and one is deleted with its file. */
    @Test
    public void crashLogsAreListedAndDeleted() throws Exception {
        MineTestSupport.signIn("crash@test", 0);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("");
        java.nio.file.Files.writeString(new File(dir, "crashlog_20261201_080000.log").toPath(), "old");
        java.nio.file.Files.writeString(new File(dir, "crashlog_20261202_090000.log").toPath(), "new");
        com.veltefen.xuser.mine.activity.CrashLogActivity screen =
                Robolectric.buildActivity(com.veltefen.xuser.mine.activity.CrashLogActivity.class).setup().get();
        android.widget.ListView logs = screen.findViewById(R.id.logs);

        android.view.View first = logs.getAdapter().getView(0, null, logs);
        assertEquals("2026/12/02 09:00:00", ((android.widget.TextView) first.findViewById(R.id.title)).getText().toString());
        first.findViewById(R.id.delBtn).performClick();
        assertEquals(1, logs.getAdapter().getCount());
        assertFalse(new File(dir, "crashlog_20261202_090000.log").exists());
    }
}
