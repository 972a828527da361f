package com.veltefen.xuser.guide;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.RealTabHost;
import com.veltefen.xuser.RealTabSpec;
import com.veltefen.xuser.activity.doctor.PatientDetailsActivity;
import com.veltefen.xuser.guide.activity.DoctorPatients3Activity;
import com.veltefen.xuser.mine.MineFragment2;
import com.veltefen.xuser.mine.customer.CustomerManageActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.LoginTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The doctor's workbench as a doctor reaches it by logging in: statistics by disease, the patient list, a
 * search by name, a patient's portrait; the old workbench's research projects; a dietitian's main screen and customers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class WorkbenchTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void theWorkbenchCountsTheDoctorsPatientsByDiseaseAndListsThem() {
        StubServer.seed("disease_kind", 0, new JSONObject().fluentPut("id", 903).fluentPut("name", "糖尿病"));
        StubServer.seed("disease_kind", 0, new JSONObject().fluentPut("id", 902).fluentPut("name", "高血压"));
        int doctor = doctor("13900000951", 1);
        int first = patient("13900000952", "钱一", doctor, "[903]");
        patient("13900000953", "孙二", doctor, "[903,902]");
        // the first patient's fasting sugar: too high, then normal
        for (String value : new String[]{"8.0", "5.5"}) {
            StubServer.seed("disease", first, JSON.parseObject("{\"type\":0,\"date\":\"2026-12-01\",\"values\":{\"value\":\"" + value + "\",\"stage\":0}}"));
        }
        Activity main = logIn("13900000951");

        RecyclerView sections = main.findViewById(R.id.rv_doctor_manage);
        waitFor(() -> sections.getAdapter() != null);
        View classes = bind(sections, 0);
        assertEquals(Arrays.asList("患者总数 2", "糖尿病 2", "高血压 1"), texts(classes.findViewById(R.id.rv_patient), 0, R.id.title, R.id.number));
        assertEquals(Arrays.asList("项目 人数 指标改善 恢复正常", "糖尿病 2 1 1", "高血压 1 0 0"), texts(bind(sections, 2).findViewById(R.id.rv_patient), 0,
                R.id.tv_change_class, R.id.tv_change_all, R.id.tv_change, R.id.tv_change_good));

        classes.findViewById(R.id.tv_all_patient).performClick();
        ListView list = started(main, DoctorPatients3Activity.class).findViewById(R.id.doctor_patients_list);
        waitFor(() -> count(list) == 2);
    }

    @Test
    public void theOldWorkbenchListsTheResearchProjects() {
        int doctor = doctor("13900000954", 0);
        for (String name : new String[]{"减重研究", "控糖研究"}) {
            StubServer.seed("doctor_project", doctor, new JSONObject().fluentPut("projectId", name.hashCode()).fluentPut("projectName", name)
                    .fluentPut("projectType", 1));
        }
        Activity main = logIn("13900000954");

        RecyclerView projects = main.findViewById(R.id.rv_doctor_project);
        waitFor(() -> projects.getAdapter() != null && projects.getAdapter().getItemCount() >= 2);
        List<String> names = texts(projects, 0, R.id.text);
        assertEquals(names.toString(), 2, names.stream().filter(n -> n.equals("减重研究") || n.equals("控糖研究")).count());
    }

    @Test
    public void aSearchByNameFindsThePatient() {
        int doctor = doctor("13900000955", 1);
        patient("13900000956", "周三", doctor, "[]");
        patient("13900000957", "吴四", doctor, "[]");
        Activity main = logIn("13900000955");
        RecyclerView sections = main.findViewById(R.id.rv_doctor_manage);
        waitFor(() -> sections.getAdapter() != null);
        bind(sections, 0).findViewById(R.id.tv_all_patient).performClick();
        Activity patients = started(main, DoctorPatients3Activity.class);
        ListView list = patients.findViewById(R.id.doctor_patients_list);
        waitFor(() -> count(list) == 2);

        ((TextView) patients.findViewById(R.id.searchEdit)).setText("吴");
        waitFor(() -> count(list) == 1);
        assertEquals("吴四", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aPatientsPortraitOpensFromTheListWithTheirData() {
        int doctor = doctor("13900000958", 1);
        int patient = patient("13900000959", "郑五", doctor, "[]");
        StubServer.seed("signs_day", patient, JSON.parseObject("{\"day\":\"2026-11-01\",\"signs\":{\"weight\":\"82\"}}"));
        StubServer.seed("signs_day", patient, JSON.parseObject("{\"day\":\"2026-12-01\",\"signs\":{\"weight\":\"78.5\"}}"));
        Activity main = logIn("13900000958");
        RecyclerView sections = main.findViewById(R.id.rv_doctor_manage);
        waitFor(() -> sections.getAdapter() != null);
        bind(sections, 0).findViewById(R.id.tv_all_patient).performClick();
        Activity patients = started(main, DoctorPatients3Activity.class);
        ListView list = patients.findViewById(R.id.doctor_patients_list);
        waitFor(() -> count(list) == 1);

        rows(list).getView(0, null, list).performClick();
        Activity portrait = started(patients, PatientDetailsActivity.class);
        TextView name = portrait.findViewById(R.id.tv_patient_name);
        waitFor(() -> "郑五".equals(name.getText().toString()));
        assertEquals("78.5", ((TextView) portrait.findViewById(R.id.tv_new_weight)).getText().toString());
    }

    @Test
    public void aDietitiansMainScreenOpensAndItsMenuListsTheCustomers() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int dietitian = StubServer.createAccount("13900000960", "pw", UserBase.ROLE_DIETICIAN);
        StubServer.account(dietitian).fluentPut("realname", "王营养师").fluentPut("birthday", "1985-01-01").fluentPut("height", "165")
                .fluentPut("weight", 55);
        int customer = StubServer.createAccount("13900000961", "pw", UserBase.ROLE_USER);
        StubServer.account(customer).fluentPut("realname", "冯六").put("dietitian_userid", String.valueOf(dietitian));
        StubServer.seed("mine_menu", 0, JSON.parseObject("{\"menu\":{\"icon\":\"\",\"title\":\"我的客户\",\"subtitle\":\"\"},"
                + "\"jumpinfo\":{\"scene_type\":1,\"scene_info\":{\"type\":16,\"param\":\"" + dietitian + "\"}}}"));
        send(new LoginTask("13900000960", "pw"));
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(tabs.getTabWidget().getTabCount() - 1).performClick();

        RecyclerView[] menu = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment2 && f.getView() != null) menu[0] = f.getView().findViewById(R.id.recyclerView);
            }
            return menu[0] != null && menu[0].getAdapter() != null && texts(menu[0], 1, R.id.title).contains("我的客户");
        });
        bind(menu[0], 1 + texts(menu[0], 1, R.id.title).indexOf("我的客户")).performClick();
        Activity customers = started(main, CustomerManageActivity.class);
        ListView list = customers.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("冯六", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.fa_item_userName)).getText().toString());
    }

    /** A doctor with a profile; is_new_docotor_index picks the workbench (1 the new one, 0 the old). */
    private static int doctor(String account, int newWorkbench) {
        int id = StubServer.createAccount(account, "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(id).fluentPut("realname", "医生" + account.substring(9)).fluentPut("birthday", "1970-01-01")
                .fluentPut("height", "175").fluentPut("weight", 75).put("is_new_docotor_index", newWorkbench);
        return id;
    }

    /** A patient of the doctor, with the diseases chosen (ids as the profile setup sends them). */
    private static int patient(String account, String name, int doctor, String diseases) {
        int id = StubServer.createAccount(account, "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("realname", name).put("doctor_userid", String.valueOf(doctor));
        StubServer.seed("my_disease", id, new JSONObject().fluentPut("disease", diseases));
        return id;
    }

    /** The account logged in after the agreement, as the login screen does; the main screen it opens. */
    private static Activity logIn(String account) {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        send(new LoginTask(account, "pw"));
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** The screen of the wanted class that the activity (or the app) started, set up. */
    private static Activity started(Activity from, Class<? extends Activity> wanted) {
        Intent[] open = new Intent[1];
        waitFor(() -> {
            for (Intent i : new Intent[]{shadowOf(from).getNextStartedActivity(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()}) {
                if (i != null && i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) open[0] = i;
            }
            return open[0] != null;
        });
        return Robolectric.buildActivity(wanted, open[0]).setup().get();
    }

    /** A row of a recycler view, bound. */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    /** Each bound row's texts of the given views, joined by spaces, from the given row on (after a header). */
    private static List<String> texts(RecyclerView list, int first, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = first; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                TextView t = row.findViewById(id);
                if (t != null) texts.add(t.getText().toString());
            }
            out.add(String.join(" ", texts));
        }
        return out;
    }

    private static int count(ListView list) {
        ListAdapter a = rows(list);
        return a == null ? 0 : a.getCount();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
