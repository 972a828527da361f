package com.veltefen.xuser.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.account.activity.ShowNearMECActivity;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.message.TimConversationTabFragment;
import com.veltefen.xuser.discovery.activity.ShowHospitalDetailActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.discovery.activity.ShowOnlineDoctorsActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.GetConsultationRecomandDoctorMoreTask;
import com.veltefen.xuser.network.http.GetNearHospitalTask;
import com.veltefen.xuser.network.http.GetNearUserTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Finding doctors: near the user, online near the phone (scene 29), the user's own and those recommended for a consultation; each opens the doctor's page. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the recommended list shows one row on this screen: it runs before other doctors exist
public class FindDoctorsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The nearby-doctors scene lists a doctor near the user; a tap opens the doctor's page. */
    @Test
    public void aNearbyDoctorIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000181", StubServer.createAccount("13900000181", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int doctor = StubServer.createAccount("13900000182", "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(doctor).fluentPut("realname", "李医生").fluentPut("title", "主任医师").fluentPut("hospital", "市一医院")
                .fluentPut("department", "内分泌科").fluentPut("state", "[]").fluentPut("online", 1);
        StubServer.seed("location", doctor, new JSONObject().fluentPut("lat", 31.23).fluentPut("lon", 121.47));
        PreferenceHelper.putString("user.location.latitude", "31.22");
        PreferenceHelper.putString("user.location.lontitude", "121.46");

        // the screen applies results only while it is the task's top activity, as the host reports it
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, ShowNearDoctorsActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(top));
        LocalJumpUtils.jumpView(app, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":27}}"));
        ShowNearDoctorsActivity near = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ListView list = near.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "李医生"));
        assertTrue(ImTestSupport.shows(list, "李医生"));

        // a tap on the doctor opens the doctor's page, which loads the doctor's profile
        list.performItemClick(null, 2, 0); // below the list's pull header and the on-duty header
        DoctorInfo3Activity page = ImTestSupport.start(shadowOf(near).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page.getWindow().getDecorView(), "李医生"));
        assertTrue(ImTestSupport.shows(page.getWindow().getDecorView(), "李医生"));
    }

    /** The nearby hospitals' tab, pulled up at its end, lists the next page of hospitals too. */
    @Test
    public void theHospitalsTabLoadsItsNextPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000190", StubServer.createAccount("13900000190", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int[] answers = new int[1];
        ShowNearDoctorsActivity near = nearHospitalsTab(app, answers);
        ListView list = near.findViewById(R.id.xListView);
        near.onLoadMore(); // the list pulled up at its end
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        assertEquals(list.getHeaderViewsCount() + 10 + list.getFooterViewsCount(), list.getCount());
    }

    /** The hospitals' tab, with none near at first (it runs before any hospital exists), lists those that a city picked next brings. */
    @Test
    public void aBlankHospitalsTabListsTheHospitalsOfAPickedCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000196", StubServer.createAccount("13900000196", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int[] answers = new int[1];
        HttpTaskObserver.add(task -> answers[0] += task instanceof GetNearHospitalTask ? 1 : 0);
        LocalJumpUtils.jumpView(app, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":27}}"));
        ShowNearDoctorsActivity near = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> answers[0] == 1);
        near.findViewById(R.id.nearHospital).performClick(); // no hospital near: the hint shows
        StubServer.seed("hospital", 0, new JSONObject().fluentPut("sc_name", "第1医院").fluentPut("img", "").fluentPut("sc_level", "三甲")
                .fluentPut("addr", "中山路1号").fluentPut("doctor_num", "5").fluentPut("loc", new JSONObject().fluentPut("lat", "31.2").fluentPut("lon", "121.4")));
        near.findViewById(R.id.rightTxtBtn).performClick(); // 选择城市
        shadowOf(near).receiveResult(shadowOf(near).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("LAT", "31.22").putExtra("LON", "121.46").putExtra("CITYNAME", "上海"));
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        assertEquals(View.VISIBLE, near.findViewById(R.id.xListView).getVisibility());
        assertTrue(ImTestSupport.shows(near.findViewById(R.id.xListView), "第1医院"));
    }

    /** The nearby hospitals' tab, pulled up at its end, then a city picked: the city's hospitals are listed from their first page. */
    @Test
    public void aCityPickedAfterMorePagesListsItsFirstPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000195", StubServer.createAccount("13900000195", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int[] answers = new int[1];
        ShowNearDoctorsActivity near = nearHospitalsTab(app, answers);
        near.onLoadMore(); // the list pulled up at its end
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        near.findViewById(R.id.rightTxtBtn).performClick(); // 选择城市
        shadowOf(near).receiveResult(shadowOf(near).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("LAT", "31.22").putExtra("LON", "121.46").putExtra("CITYNAME", "上海"));
        ImTestSupport.waitUntil(() -> answers[0] == 3);
        ListView list = near.findViewById(R.id.xListView);
        assertEquals(8, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** The nearby hospitals' tab, pulled up at its end with the network gone, keeps its hospitals, each once. */
    @Test
    public void theHospitalsTabKeepsItsRowsWhenTheNextPageFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000191", StubServer.createAccount("13900000191", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int[] answers = new int[1];
        ShowNearDoctorsActivity near = nearHospitalsTab(app, answers);
        ListView list = near.findViewById(R.id.xListView);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); // the network gone
        near.onLoadMore(); // the list pulled up at its end
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        assertEquals(8, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** A city picked on the nearby hospitals' tab: the tab lists the city's hospitals, and a tap on the first (the newest) opens it. */
    @Test
    public void aCityPickedOnTheHospitalsTabKeepsItsHospitals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000192", StubServer.createAccount("13900000192", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo(); // the screen on top: the doctors' answers apply
        top.topActivity = new ComponentName(app, ShowNearDoctorsActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(top));
        int[] doctors = new int[1];
        HttpTaskObserver.add(task -> doctors[0] += task instanceof GetNearUserTask ? 1 : 0);
        int[] answers = new int[1];
        ShowNearDoctorsActivity near = nearHospitalsTab(app, answers);
        near.findViewById(R.id.rightTxtBtn).performClick(); // 选择城市
        shadowOf(near).receiveResult(shadowOf(near).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("LAT", "31.22").putExtra("LON", "121.46").putExtra("CITYNAME", "上海"));
        ImTestSupport.waitUntil(() -> answers[0] == 2 && doctors[0] == 2);
        ListView list = near.findViewById(R.id.xListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ImTestSupport.shows(list.getChildAt(i), "第10医院")) list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
        }
        Intent opened = shadowOf(near).getNextStartedActivity();
        assertEquals(ShowHospitalDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("第10医院", new org.json.JSONObject(opened.getStringExtra("HospitalInfo")).getString("sc_name"));
    }

    /** The doctors' tab, pulled down, loads more at its end after the hospitals' tab has loaded its last page. */
    @Test
    public void theDoctorsTabStillLoadsMoreAfterTheHospitalsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000193", StubServer.createAccount("13900000193", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int doctor = StubServer.createAccount("13900000194", "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(doctor).fluentPut("realname", "周医生").fluentPut("state", "").fluentPut("online", 1);
        StubServer.seed("location", doctor, new JSONObject().fluentPut("lat", 31.23).fluentPut("lon", 121.47));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo(); // the screen on top: the doctors' answers apply
        top.topActivity = new ComponentName(app, ShowNearDoctorsActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(top));
        int[] doctors = new int[1];
        HttpTaskObserver.add(task -> doctors[0] += task instanceof GetNearUserTask ? 1 : 0);
        int[] answers = new int[1];
        ShowNearDoctorsActivity near = nearHospitalsTab(app, answers);
        ListView list = near.findViewById(R.id.xListView);
        near.findViewById(R.id.nearDoctor).performClick();
        ImTestSupport.waitUntil(() -> doctors[0] == 1);
        near.onRefresh(); // the doctors pulled down
        ImTestSupport.waitUntil(() -> doctors[0] == 2);
        near.findViewById(R.id.nearHospital).performClick();
        near.onLoadMore(); // the hospitals pulled up at their end: the last two
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        near.onLoadMore(); // and again: none more
        ImTestSupport.waitUntil(() -> answers[0] == 3);
        near.findViewById(R.id.nearDoctor).performClick();
        TextView end = ImTestSupport.find(list.getAdapter().getView(list.getCount() - 1, null, list), TextView.class); // the list's last row
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("查看更多", end.getText().toString());
    }

    /** The nearby hospitals' tab, pulled up at its end and pulled down before the next page comes: it lists its first page alone. */
    @Test
    public void theHospitalsTabPulledDownWhileLoadingMoreListsItsFirstPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000201", StubServer.createAccount("13900000201", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int[] answers = new int[1];
        ShowNearDoctorsActivity near = nearHospitalsTab(app, answers);
        near.onLoadMore(); // the list pulled up at its end
        near.onRefresh(); // and pulled down at once
        ImTestSupport.waitUntil(() -> answers[0] == 3);
        ListView list = near.findViewById(R.id.xListView);
        assertEquals(8, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** The nearby hospitals' tab, scrolled down to its end and back: only the hospital with no location says its distance can't be calculated, and only rated hospitals show a level. */
    @Test
    public void theHospitalsTabShowsEachRowItsOwnDistanceAndLevelWhenScrolled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000197", StubServer.createAccount("13900000197", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        StubServer.seed("hospital", 0, new JSONObject().fluentPut("sc_name", "无址医院").fluentPut("img", "").fluentPut("sc_level", "")
                .fluentPut("addr", "未知").fluentPut("doctor_num", "1").fluentPut("loc", new JSONObject().fluentPut("lat", "0").fluentPut("lon", "0")));
        int[] answers = new int[1];
        ShowNearDoctorsActivity near = nearHospitalsTab(app, answers);
        near.onLoadMore(); // the list pulled up at its end: the rest of the hospitals
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        ListView list = near.findViewById(R.id.xListView);
        for (int direction = 1; direction >= -1; direction -= 2) {
            for (int step = 0; step < 100 && list.canScrollVertically(direction); step++) {
                list.scrollListBy(direction * list.getHeight() / 2); // the rows that leave the screen come back for others
                shadowOf(android.os.Looper.getMainLooper()).idle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    boolean unknown = ImTestSupport.shows(list.getChildAt(i), "无址医院");
                    assertEquals(unknown, ImTestSupport.shows(list.getChildAt(i), "无法计算"));
                    if (unknown) assertFalse(ImTestSupport.shows(list.getChildAt(i), "三甲"));
                }
            }
        }
    }

    /** The nearby-doctors scene, with ten hospitals near, turned to its hospitals' tab once their first page has come; answers counts the hospital pages answered. */
    private static ShowNearDoctorsActivity nearHospitalsTab(Application app, int[] answers) throws Exception {
        for (int i = StubServer.records("hospital").size() + 1; i <= 10; i++) {
            StubServer.seed("hospital", 0, new JSONObject().fluentPut("sc_name", "第" + i + "医院").fluentPut("img", "").fluentPut("sc_level", "三甲")
                    .fluentPut("addr", "中山路" + i + "号").fluentPut("doctor_num", "5").fluentPut("loc", new JSONObject().fluentPut("lat", "31.2").fluentPut("lon", "121.4")));
        }
        HttpTaskObserver.add(task -> answers[0] += task instanceof GetNearHospitalTask ? 1 : 0);
        LocalJumpUtils.jumpView(app, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":27}}"));
        ShowNearDoctorsActivity near = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> answers[0] == 1);
        near.findViewById(R.id.nearHospital).performClick(); // the hospitals' tab, with its first eight
        return near;
    }

    /** The nearby centres' city button, a city picked: the button names it and the centres are loaded again around it. */
    @Test
    public void theNearbyCentresLoadAgainForAPickedCity() throws Exception {
        ScreenTestSupport.logIn("13900000192", StubServer.createAccount("13900000192", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        StubServer.seed("city", 0, new JSONObject().fluentPut("area_name", "杭州").fluentPut("lat", "30.27").fluentPut("lon", "120.15"));
        PreferenceHelper.putString("user.location.cityname", "上海");
        PreferenceHelper.putString("user.location.latitude", "31.22");
        PreferenceHelper.putString("user.location.lontitude", "121.46");
        int[] answers = new int[1];
        HttpTaskObserver.add(task -> answers[0] += task instanceof GetNearHospitalTask ? 1 : 0);
        ShowNearMECActivity centres = Robolectric.buildActivity(ShowNearMECActivity.class).setup().get();
        ImTestSupport.waitUntil(() -> answers[0] == 1);
        assertTrue(ImTestSupport.click(centres.getWindow().getDecorView(), "上海", false));
        android.content.Intent pickIntent = shadowOf(centres).getNextStartedActivity();
        Activity pick = ImTestSupport.start(pickIntent);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(pick.getWindow().getDecorView(), "杭州"));
        ListView cities = pick.findViewById(R.id.listView);
        cities.performItemClick(null, cities.getCount() - 1, 0); // the city seeded last, below the list's GPS header
        shadowOf(centres).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        assertEquals(2, answers[0]);
        assertTrue(ImTestSupport.shows(centres.getWindow().getDecorView(), "杭州"));
    }

    /** Scene 29: the online doctors are listed from the phone's location, the nearest first. */
    @Test
    public void onlineDoctorsAreListedNearestThePhoneFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.logIn("13900000187", StubServer.createAccount("13900000187", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int far = StubServer.createAccount("13900000188", "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(far).fluentPut("realname", "沪医生").fluentPut("title", "主治医师").fluentPut("hospital", "沪一医院").fluentPut("department", "内科").fluentPut("state", "[]").fluentPut("online", 1);
        StubServer.seed("location", far, new JSONObject().fluentPut("lat", 31.23).fluentPut("lon", 121.47));
        int near = StubServer.createAccount("13900000189", "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(near).fluentPut("realname", "哈医生").fluentPut("title", "主任医师").fluentPut("hospital", "哈一医院").fluentPut("department", "内科").fluentPut("state", "[]").fluentPut("online", 1);
        StubServer.seed("location", near, new JSONObject().fluentPut("lat", 45.81).fluentPut("lon", 126.51));
        // the phone is in Harbin
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.80);
        here.setLongitude(126.50);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);

        LocalJumpUtils.jumpView(app, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":29}}"));
        ShowOnlineDoctorsActivity online = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ListView list = online.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "哈医生"));
        int harbin = row(list, "哈医生");
        int shanghai = row(list, "沪医生");
        assertTrue(harbin >= 0 && (shanghai < 0 || harbin < shanghai));
    }

    /** The position of the list's shown row that reads text, or -1. */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (ImTestSupport.shows(list.getChildAt(i), text)) return i;
        return -1;
    }

    /** "my doctor" in the consult tab's header lists the doctor assigned to the patient; a tap opens the doctor's page. */
    @Test
    public void myDoctorInTheConsultTabOpensTheAssignedDoctor() throws Exception {
        int me = ScreenTestSupport.logIn("13900000183", StubServer.createAccount("13900000183", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int doctor = StubServer.createAccount("13900000184", "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(doctor).fluentPut("realname", "王医生").fluentPut("hospital", "市二医院");
        StubServer.seed("consult_price", doctor, new JSONObject().fluentPut("goods_name", "图文咨询").fluentPut("message_price", "30"));
        StubServer.account(me).put("doctor_userid", doctor);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimConversationTabFragment()).commitNow();
        host.findViewById(R.id.my_doctor_layout).performClick();
        Activity mine = ImTestSupport.start(shadowOf(host).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(mine.getWindow().getDecorView(), "王医生"));
        assertTrue(ImTestSupport.shows(mine.getWindow().getDecorView(), "¥30/次"));

        assertTrue(ImTestSupport.click(mine.getWindow().getDecorView(), "王医生", false));
        DoctorInfo3Activity page = ImTestSupport.start(shadowOf(mine).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page.getWindow().getDecorView(), "王医生"));
        assertTrue(ImTestSupport.shows(page.getWindow().getDecorView(), "王医生"));
    }

    /** The consultation scene's full doctor list, a name typed quickly, letter by letter: only the doctors of the whole name are listed, each once. */
    @Test
    public void theDoctorListShowsOnlyTheDoctorsOfTheNameTyped() throws Exception {
        ScreenTestSupport.logIn("13900000198", StubServer.createAccount("13900000198", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        StubServer.account(StubServer.createAccount("13900000199", "pw", UserBase.ROLE_DOCTOR)).put("realname", "孙大夫");
        StubServer.account(StubServer.createAccount("13900000200", "pw", UserBase.ROLE_DOCTOR)).put("realname", "孙二夫");
        int[] answers = new int[1];
        HttpTaskObserver.add(task -> answers[0] += task instanceof GetConsultationRecomandDoctorMoreTask ? 1 : 0);
        Application app = RuntimeEnvironment.getApplication();
        LocalJumpUtils.jumpView(app, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":58,\"doctor_consult_cnt\":0,\"my_doctor_userid\":0}}"));
        Activity recommended = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        recommended.findViewById(R.id.find_more).performClick();
        Activity all = ImTestSupport.start(shadowOf(recommended).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> answers[0] == 1);
        EditText search = all.findViewById(R.id.editText);
        search.append("孙");
        search.append("大"); // before the answer to the first letter
        ImTestSupport.waitUntil(() -> answers[0] == 3);
        ListView list = all.findViewById(R.id.listview);
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(ImTestSupport.shows(list, "孙大夫"));
    }

    /** The consultation scene, for a patient with no doctor yet, recommends the doctors with their priced consultation; a tap opens the doctor's filled-in profile, with no meeting-room controls. */
    @Test
    public void aConsultationSceneRecommendsAPricedDoctor() throws Exception {
        ScreenTestSupport.logIn("13900000185", StubServer.createAccount("13900000185", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int doctor = StubServer.createAccount("13900000186", "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(doctor).fluentPut("realname", "赵医生").fluentPut("department_name", "营养科").fluentPut("sc_name", "主治医师")
                .fluentPut("professional_title", "副主任医师");
        StubServer.seed("consult_price", doctor, new JSONObject().fluentPut("goods_name", "图文问诊").fluentPut("message_price", "20"));

        Application app = RuntimeEnvironment.getApplication();
        LocalJumpUtils.jumpView(app, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":58,\"doctor_consult_cnt\":0,\"my_doctor_userid\":0}}"));
        Activity recommended = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        View list = recommended.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "赵医生"));
        assertTrue(ImTestSupport.shows(list, "赵医生"));
        assertTrue(ImTestSupport.shows(list, "¥20/次"));

        assertTrue(ImTestSupport.click(list, "赵医生", false));
        DoctorInfo3Activity page = ImTestSupport.start(shadowOf(recommended).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page.getWindow().getDecorView(), "赵医生"));
        assertTrue(ImTestSupport.shows(page.getWindow().getDecorView(), "赵医生"));
        // the profile page is filled in from the doctor's card: department and title
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page.getWindow().getDecorView(), "营养科 副主任医师"));
        assertTrue(ImTestSupport.shows(page.getWindow().getDecorView(), "营养科 副主任医师"));
        // a patient's view has none of a meeting room owner's controls: the guest switch, the mute
        assertFalse(page.findViewById(R.id.check2).isShown() || ImTestSupport.shows(page.getWindow().getDecorView(), "Set user forbid"));
    }
}
