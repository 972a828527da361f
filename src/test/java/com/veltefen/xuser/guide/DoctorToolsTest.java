package com.veltefen.xuser.guide;

import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.activity.doctor.DoctorPatientListActivity;
import com.veltefen.xuser.activity.doctor.PatientDetailsActivity;
import com.veltefen.xuser.guide.activity.DoctorAppointmentActivity;
import com.veltefen.xuser.guide.activity.DoctorChuFangActivity;
import com.veltefen.xuser.guide.activity.DoctorChuFangEditActivity;
import com.veltefen.xuser.guide.activity.DoctorChuFangResultActivity;
import com.veltefen.xuser.guide.activity.DoctorOrderRecordActivity;
import com.veltefen.xuser.guide.activity.DoctorPatients3Activity;
import com.veltefen.xuser.guide.activity.DoctorProjectAddUserActivity;
import com.veltefen.xuser.guide.activity.DoctorServiceActivity;
import com.veltefen.xuser.guide.activity.DoctorProjectListActivity;
import com.veltefen.xuser.guide.activity.DoctorSettingGuidePushActivity;
import com.veltefen.xuser.guide.activity.MissionMarkActivity;
import com.veltefen.xuser.guide.activity.PatientsFeedbackActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The doctor's tools: prescriptions, feedback, bookings, research projects, a patient's portrait; bookmarks of missions. */
@RunWith(RobolectricTestRunner.class)
public class DoctorToolsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void aPrescriptionWrittenForAPatientShowsItsPeriod() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000901", StubServer.createAccount("13900000901", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000902", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "张三").fluentPut("birthday", "1980-01-01")
                .fluentPut("height", "170").fluentPut("weight", 80).put("doctor_userid", String.valueOf(doctor));
        StubServer.seed("prescribe_period", 0, new JSONObject().fluentPut("id", 2).fluentPut("desc", "三个月"));

        DoctorChuFangActivity list = Robolectric.buildActivity(DoctorChuFangActivity.class).setup().get();
        ListView patients = list.findViewById(R.id.doctor_patients_list);
        waitFor(() -> count(patients) == 1);
        rows(patients).getView(0, null, patients).findViewById(R.id.like).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        DoctorChuFangEditActivity edit = Robolectric.buildActivity(DoctorChuFangEditActivity.class, open).setup().get();
        waitFor(() -> "张三".equals(((TextView) edit.findViewById(R.id.name)).getText().toString()));
        ((TextView) edit.findViewById(R.id.suggest)).setText("少油少盐");
        edit.findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(edit::isFinishing);

        Intent result = shadowOf(edit).getNextStartedActivity();
        DoctorChuFangResultActivity shown = Robolectric.buildActivity(DoctorChuFangResultActivity.class, result).setup().get();
        TextView period = shown.findViewById(R.id.period);
        waitFor(() -> "三个月".equals(period.getText().toString()));
        assertEquals("少油少盐", ((TextView) shown.findViewById(R.id.suggest)).getText().toString());
    }

    @Test
    public void aPatientsFeedbackIsCountedAndOpensItsPage() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000903", StubServer.createAccount("13900000903", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        StubServer.seed("doctor_suggest", doctor, new JSONObject().fluentPut("name", "李四").fluentPut("dateTime", "2026-12-01")
                .fluentPut("isNew", true).fluentPut("url", "https://h5.example/suggest/1"));

        PatientsFeedbackActivity screen = Robolectric.buildActivity(PatientsFeedbackActivity.class).setup().get();
        TextView desc = screen.findViewById(R.id.desc);
        waitFor(() -> "您收到了1份反馈".equals(desc.getText().toString()));
        ListAdapter grid = ((android.widget.GridView) screen.findViewById(R.id.gridView)).getAdapter();
        View row = grid.getView(0, null, screen.findViewById(R.id.gridView));
        assertEquals("李四", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/suggest/1", page.getStringExtra("com.nu.extra.url"));
    }

    @Test
    public void bookmarksAreListedAndAllDeleted() throws Exception {
        int me = ScreenTestSupport.logIn("13900000904", StubServer.createAccount("13900000904", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        for (String title : new String[]{"多喝水", "早睡"}) {
            StubServer.seed("mission_bookmark", me, new JSONObject().fluentPut("title", title)
                    .fluentPut("update_time", "2026-12-01 08:00:00"));
        }

        MissionMarkActivity screen = Robolectric.buildActivity(MissionMarkActivity.class).setup().get();
        ListView marks = screen.findViewById(R.id.mark_list);
        waitFor(() -> count(marks) == 2);
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());
        screen.findViewById(R.id.check_all).performClick();
        screen.findViewById(R.id.delete).performClick();
        waitFor(() -> rows(marks).getCount() == 0);
        assertEquals(0, StubServer.records("mission_bookmark").size());
    }

    /** Bookmarks past the first page of 20 show when the list's "查看更多" footer is tapped. */
    @Test
    public void bookmarksOfTheNextPageShowOnLoadMore() throws Exception {
        int me = ScreenTestSupport.logIn("13900000926", StubServer.createAccount("13900000926", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        for (int i = 1; i <= 21; i++) {
            StubServer.seed("mission_bookmark", me, new JSONObject().fluentPut("title", "任务" + i)
                    .fluentPut("update_time", "2026-12-01 08:00:00"));
        }

        MissionMarkActivity screen = Robolectric.buildActivity(MissionMarkActivity.class).setup().get();
        ListView marks = screen.findViewById(R.id.mark_list);
        waitFor(() -> count(marks) == 20);
        ListAdapter shown = marks.getAdapter();
        shown.getView(shown.getCount() - 1, null, marks).performClick();
        waitFor(() -> count(marks) == 21);
    }

    @Test
    public void aPatientBooksADoctorsMorningAndTheDoctorSeesIt() throws Exception {
        int doctor = StubServer.createAccount("13900000905", "pw", UserBase.ROLE_DOCTOR);
        int me = ScreenTestSupport.logIn("13900000906", StubServer.createAccount("13900000906", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        StubServer.account(me).put("realname", "王五");
        android.text.format.Time now = new android.text.format.Time("GMT+8"); // the day as the screen takes it
        now.setToNow();
        String today = now.format("%Y-%m-%d");
        StubServer.seed("workday", doctor, new JSONObject().fluentPut("day", today).fluentPut("time", "1,2"));

        DoctorAppointmentActivity days = Robolectric.buildActivity(DoctorAppointmentActivity.class,
                new Intent().putExtra("userid", doctor)).setup().get();
        ListView list = days.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1
                && "预约".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.confirm)).getText()));
        list.getAdapter().getView(0, null, list).findViewById(R.id.confirm).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        picker.findViewById(R.id.timemorning).performClick();
        picker.findViewById(R.id.confirm).performClick();
        waitFor(() -> "取消预约".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.confirm)).getText()));

        ScreenTestSupport.logIn("13900000905", doctor, UserBase.ROLE_DOCTOR);
        DoctorOrderRecordActivity records = Robolectric.buildActivity(DoctorOrderRecordActivity.class).setup().get();
        ListView byDay = records.findViewById(R.id.order_list);
        waitFor(() -> count(byDay) == 1);
        View day = rows(byDay).getView(0, null, byDay);
        assertEquals(today, ((TextView) day.findViewById(R.id.time_txt)).getText().toString());
        assertEquals("共计1人", ((TextView) day.findViewById(R.id.totalCount)).getText().toString());
    }

    @Test
    public void aPickerOpenedAgainAfterCancelBooksNoSlotUnchosen() throws Exception {
        int doctor = StubServer.createAccount("13900002941", "pw", UserBase.ROLE_DOCTOR);
        int me = ScreenTestSupport.logIn("13900002942", StubServer.createAccount("13900002942", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        android.text.format.Time now = new android.text.format.Time("GMT+8");
        now.setToNow();
        StubServer.seed("workday", doctor, new JSONObject().fluentPut("day", now.format("%Y-%m-%d")).fluentPut("time", "1,2"));

        DoctorAppointmentActivity days = Robolectric.buildActivity(DoctorAppointmentActivity.class,
                new Intent().putExtra("userid", doctor)).setup().get();
        ListView list = days.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.confirm).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        picker.findViewById(R.id.timemorning).performClick();
        picker.findViewById(R.id.cancel).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.confirm).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        waitFor(() -> "请选择一个时间段".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(StubServer.records("reservation").stream().anyMatch(b -> b.getIntValue("patient_userid") == me));
    }

    @Test
    public void aPatientIsAddedToTheDoctorsResearchProject() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000907", StubServer.createAccount("13900000907", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000908", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "陈六").put("doctor_userid", String.valueOf(doctor));
        StubServer.seed("doctor_project", 0, new JSONObject().fluentPut("projectId", 5).fluentPut("projectName", "减重研究")
                .fluentPut("projectType", 1));

        DoctorProjectListActivity projects = Robolectric.buildActivity(DoctorProjectListActivity.class,
                new Intent().putExtra("doctor_userId", String.valueOf(doctor))).setup().get();
        ListView list = projects.findViewById(R.id.project_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent project = shadowOf(projects).getNextStartedActivity();
        assertEquals("5", project.getStringExtra("projectId"));

        DoctorProjectAddUserActivity add = Robolectric.buildActivity(DoctorProjectAddUserActivity.class, project).setup().get();
        ListView users = add.findViewById(R.id.user_list);
        waitFor(() -> count(users) == 1);
        rows(users).getView(0, null, users).findViewById(R.id.select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject joined = StubServer.records("project_user").get(0);
        assertEquals(patient, joined.getIntValue("userid"));
        assertEquals("5", joined.getString("projectId"));
    }

    @Test
    public void aSearchThatFindsNoOneLeavesNoPatientShown() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900002943", StubServer.createAccount("13900002943", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900002944", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "吴九").put("doctor_userid", String.valueOf(doctor));

        DoctorProjectAddUserActivity add = Robolectric.buildActivity(DoctorProjectAddUserActivity.class, new Intent()
                .putExtra("projectId", "5").putExtra("doctorId", String.valueOf(doctor)).putExtra("visitType", "1")).setup().get();
        ListView users = add.findViewById(R.id.user_list);
        waitFor(() -> count(users) == 1);
        add.findViewById(R.id.rightBtn).performClick();
        android.widget.EditText search = add.findViewById(R.id.searchEdit);
        search.setText("吴");
        waitFor(() -> count(users) == 1);
        search.setText("郑");
        waitFor(() -> count(users) == 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int i = 0; i < users.getChildCount(); i++) {
            TextView name = users.getChildAt(i).findViewById(R.id.name);
            assertFalse(name != null && "吴九".equals(name.getText().toString()));
        }
    }

    @Test
    public void aPatientsHealthPortraitShowsWhoItIs() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000909", StubServer.createAccount("13900000909", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000912", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "孙七").fluentPut("birthday", "1990-05-01")
                .put("doctor_userid", String.valueOf(doctor));

        PatientDetailsActivity portrait = Robolectric.buildActivity(PatientDetailsActivity.class,
                new Intent().putExtra("userid", patient)).setup().get();
        TextView name = portrait.findViewById(R.id.tv_patient_name);
        waitFor(() -> "孙七".equals(name.getText().toString()));
        assertEquals((java.time.LocalDate.now().getYear() - 1990) + "岁",
                ((TextView) portrait.findViewById(R.id.tv_patient_age)).getText().toString());
    }

    @Test
    public void aStarredPatientStaysStarred() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000913", StubServer.createAccount("13900000913", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000914", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "周八").put("doctor_userid", String.valueOf(doctor));

        DoctorPatients3Activity first = Robolectric.buildActivity(DoctorPatients3Activity.class).setup().get();
        ListView list = first.findViewById(R.id.doctor_patients_list);
        waitFor(() -> count(list) == 1);
        rows(list).getView(0, null, list).findViewById(R.id.like).performClick();
        waitFor(() -> StubServer.records("friend").stream().anyMatch(f -> f.getIntValue("userid") == doctor
                && f.getIntValue("friend_userid") == patient && f.getIntValue("ilike") == 1));

        DoctorPatients3Activity again = Robolectric.buildActivity(DoctorPatients3Activity.class).setup().get();
        ListView shown = again.findViewById(R.id.doctor_patients_list);
        waitFor(() -> count(shown) == 1);
        ImageView star = rows(shown).getView(0, null, shown).findViewById(R.id.like);
        assertEquals(R.drawable.ic_doctor_like_yes, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aGuidePushTurnedOnStaysOn() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000915", StubServer.createAccount("13900000915", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        StubServer.seed("guide_push_type", 0, new JSONObject().fluentPut("type", 1).fluentPut("title", "入组第一天"));
        Intent open = new Intent().putExtra("doctor_userId", String.valueOf(doctor));

        DoctorSettingGuidePushActivity first = Robolectric.buildActivity(DoctorSettingGuidePushActivity.class, open).setup().get();
        CompoundButton check = pushRow(first.findViewById(R.id.recyclerView)).findViewById(R.id.check);
        assertFalse(check.isChecked());
        check.performClick();
        waitFor(() -> StubServer.records("guide_push").stream().anyMatch(p -> p.getIntValue("userid") == doctor
                && p.getIntValue("type") == 1 && p.getIntValue("state") == 1));

        DoctorSettingGuidePushActivity again = Robolectric.buildActivity(DoctorSettingGuidePushActivity.class, open).setup().get();
        assertTrue(((CompoundButton) pushRow(again.findViewById(R.id.recyclerView)).findViewById(R.id.check)).isChecked());
    }

    @Test
    public void theDoctorsServicesOfTheMonthListTheirPatients() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000916", StubServer.createAccount("13900000916", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000917", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).put("realname", "吴九");
        StubServer.seed("doctor_service", doctor, new JSONObject().fluentPut("userId", patient).fluentPut("serviceType", "VIP服务")
                .fluentPut("vip", 1).fluentPut("startDay", java.time.LocalDate.now().toString()));

        // the workbench's menu entry of type 73
        LocalJumpUtils.jumpView(RuntimeEnvironment.getApplication(), new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":73}}"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DoctorServiceActivity screen = Robolectric.buildActivity(DoctorServiceActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.doctor_patients_list);
        waitFor(() -> count(list) == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("吴九", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("VIP服务", ((TextView) row.findViewById(R.id.state)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.days)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.text3)).getText().toString());
    }

    /** A research project's states are its labels by code; a patient enrolled in it is listed under "all". */
    @Test
    public void aProjectsEnrolledPatientIsListed() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000922", StubServer.createAccount("13900000922", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000923", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).put("realname", "郑十");
        StubServer.seed("project_lab", 0, new JSONObject().fluentPut("projectId", "7").fluentPut("code", 0).fluentPut("codeName", "全部"));
        StubServer.seed("project_lab", 0, new JSONObject().fluentPut("projectId", "7").fluentPut("code", 1).fluentPut("codeName", "入组"));
        StubServer.seed("project_user", patient, new JSONObject().fluentPut("projectId", "7").fluentPut("state", 1));

        Intent open = new Intent().putExtra("projectId", "7").putExtra("projectName", "逆转研究").putExtra("projectType", "2")
                .putExtra("doctorId", String.valueOf(doctor));
        View screen = com.lib.im.ImTestSupport.start(open.setClass(RuntimeEnvironment.getApplication(),
                com.veltefen.xuser.guide.activity.DoctorProjectManagerActivity.class)).getWindow().getDecorView();
        waitFor(() -> com.lib.im.ImTestSupport.shows(screen, "郑十"));
        assertTrue(com.lib.im.ImTestSupport.shows(screen, "全部(1)"));
    }

    /** The doctor opens a patient's health file: who the patient is, from the patient's profile. */
    @Test
    public void aPatientsHealthFileShowsWhoItIs() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000924", StubServer.createAccount("13900000924", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000925", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "冯十一").put("doctor_userid", String.valueOf(doctor));

        View file = com.lib.im.ImTestSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                com.veltefen.xuser.activity.doctor.PatientFilesListActivity.class).putExtra("userId", patient).putExtra("askList", "[]"))
                .getWindow().getDecorView();
        waitFor(() -> com.lib.im.ImTestSupport.shows(file, "冯十一"));
        assertTrue(com.lib.im.ImTestSupport.shows(file, "13900000925"));
    }

    /** The doctor's patient list, pulled again after its only patient left, says it is empty and closes the pull. */
    @Test
    public void aPatientListThatTurnsEmptySaysSo() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000926", StubServer.createAccount("13900000926", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000927", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "陈十二").put("doctor_userid", String.valueOf(doctor));
        StubServer.seed("signs_day", patient, JSONObject.parseObject("{\"day\":\"2026-12-01\",\"signs\":{\"weight\":\"70\"}}"));
        DoctorPatientListActivity screen = Robolectric.buildActivity(DoctorPatientListActivity.class).setup().get();
        TextView empty = screen.findViewById(R.id.tv_empty_data);
        waitFor(() -> empty.getVisibility() == View.GONE);

        StubServer.account(patient).remove("doctor_userid");
        SmartRefreshLayout refresh = screen.findViewById(R.id.sr_refresh);
        assertTrue(refresh.autoRefresh());
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(refresh.autoRefresh()); // the first pull closed, so another starts
    }

    /** A patient who has not yet weighed (no first visit) is listed, with "--" for the date. */
    @Test
    public void aPatientWithNoFirstVisitIsListedWithoutADate() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000930", StubServer.createAccount("13900000930", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000931", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "卫十四").put("doctor_userid", String.valueOf(doctor));
        DoctorPatientListActivity screen = Robolectric.buildActivity(DoctorPatientListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_base_data);
        View row = pushRow(list);
        assertEquals("--", ((TextView) row.findViewById(R.id.date_day)).getText().toString());
    }

    /** The doctor's patient list, pulled again when the server refuses it (the session has expired), closes the pull and says why. */
    @Test
    public void aPatientListThatFailsToLoadClosesThePullAndSaysWhy() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000928", StubServer.createAccount("13900000928", "pw", UserBase.ROLE_DOCTOR), UserBase.ROLE_DOCTOR);
        int patient = StubServer.createAccount("13900000929", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).fluentPut("realname", "褚十三").put("doctor_userid", String.valueOf(doctor));
        StubServer.seed("signs_day", patient, JSONObject.parseObject("{\"day\":\"2026-12-01\",\"signs\":{\"weight\":\"70\"}}"));
        DoctorPatientListActivity screen = Robolectric.buildActivity(DoctorPatientListActivity.class).setup().get();
        TextView empty = screen.findViewById(R.id.tv_empty_data);
        waitFor(() -> empty.getVisibility() == View.GONE);

        StubServer.expireTokens();
        SmartRefreshLayout refresh = screen.findViewById(R.id.sr_refresh);
        assertTrue(refresh.autoRefresh());
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refresh.autoRefresh()); // the failed pull closed, so another starts
    }

    /** The first row of the push list, once loaded. */
    private static View pushRow(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        return row.itemView;
    }

    /** The rows shown so far (0 until the screen's answer sets its adapter). */
    private static int count(ListView list) {
        ListAdapter a = rows(list);
        return a == null ? 0 : a.getCount();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
