package com.veltefen.xuser.guide;

import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.guide.activity.DoctorChuFangActivity;
import com.veltefen.xuser.guide.activity.DoctorChuFangEditActivity;
import com.veltefen.xuser.guide.activity.DoctorChuFangResultActivity;
import com.veltefen.xuser.guide.activity.MissionMarkActivity;
import com.veltefen.xuser.guide.activity.PatientsFeedbackActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The doctor's tools: a prescription for a patient, the patients' feedback; the bookmarks of missions. */
@RunWith(RobolectricTestRunner.class)
public class DoctorToolsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void aPrescriptionWrittenForAPatientShowsItsPeriod() throws Exception {
        int doctor = ScreenTestSupport.logIn("13900000901", StubServer.createAccount("13900000901", "pw", 5), 5);
        int patient = StubServer.createAccount("13900000902", "pw", 3);
        StubServer.account(patient).fluentPut("realname", "张三").fluentPut("birthday", "1980-01-01")
                .fluentPut("height", "170").fluentPut("weight", 80).put("doctor_userid", String.valueOf(doctor));
        StubServer.seed("prescribe_period", 0, new JSONObject().fluentPut("id", 2).fluentPut("desc", "三个月"));

        DoctorChuFangActivity list = Robolectric.buildActivity(DoctorChuFangActivity.class).setup().get();
        ListView patients = list.findViewById(R.id.doctor_patients_list);
        waitFor(() -> rows(patients).getCount() == 1);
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
        int doctor = ScreenTestSupport.logIn("13900000903", StubServer.createAccount("13900000903", "pw", 5), 5);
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
        int me = ScreenTestSupport.logIn("13900000904", StubServer.createAccount("13900000904", "pw", 3), 3);
        for (String title : new String[]{"多喝水", "早睡"}) {
            StubServer.seed("mission_bookmark", me, new JSONObject().fluentPut("title", title)
                    .fluentPut("update_time", "2026-12-01 08:00:00"));
        }

        MissionMarkActivity screen = Robolectric.buildActivity(MissionMarkActivity.class).setup().get();
        ListView marks = screen.findViewById(R.id.mark_list);
        waitFor(() -> rows(marks).getCount() == 2);
        screen.rightTxtBtnClick(null);
        screen.findViewById(R.id.check_all).performClick();
        screen.findViewById(R.id.delete).performClick();
        waitFor(() -> rows(marks).getCount() == 0);
        assertEquals(0, StubServer.records("mission_bookmark").size());
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
