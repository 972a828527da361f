package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.activity.DoctorVisitorTimeSetActivity;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.mine.customer.CustomerManageActivity;
import com.veltefen.xuser.mine.customer.ShowMyFoodActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The staff's screens: a dietitian's customers, one customer's day, a quick diet report in it, a doctor's clinic days. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A dietitian's customer list comes from the server. */
    @Test
    public void dietitianSeesCustomers() throws Exception {
        int me = MineTestSupport.signIn("dietitian@test", UserBase.ROLE_DIETICIAN);
        int customer = StubServer.createAccount("customer@test", "pw", UserBase.ROLE_USER);
        StubServer.account(customer).put("dietitian_userid", me);
        StubServer.account(customer).put("realname", "Li Na");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerManageActivity.class)
                .putExtra("ID", String.valueOf(me));
        CustomerManageActivity screen = Robolectric.buildActivity(CustomerManageActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);

        MineTestSupport.waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Li Na", ((TextView) row.findViewById(R.id.fa_item_userName)).getText().toString());
    }

    /** The dietitian opens a customer's day from the list and replies; the reply is kept on that day. */
    @Test
    public void customerDayGetsAReply() throws Exception {
        int me = MineTestSupport.signIn("dietitian2@test", UserBase.ROLE_DIETICIAN);
        int customer = StubServer.createAccount("customer2@test", "pw", UserBase.ROLE_USER);
        StubServer.account(customer).put("dietitian_userid", me);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        StubServer.seed("signs_day", customer, com.alibaba.fastjson.JSON.parseObject("{\"day\":\"" + today + "\",\"signs\":{},"
                + "\"eating\":{\"breakfast\":[{\"foodname\":\"rice\",\"foodweight\":\"100\",\"foodunit\":\"g\","
                + "\"foodheat\":\"116\",\"baodian\":1}],\"lunch\":[],\"dinner\":[],\"other\":[]},\"sport\":[]}"));
        CustomerDetail2Activity day = customersDay(me);
        ((android.widget.EditText) day.findViewById(R.id.diaryEdit)).setText("Walk after dinner");
        day.findViewById(R.id.saveBtn).performClick();

        MineTestSupport.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        com.alibaba.fastjson.JSONObject kept = null;
        for (com.alibaba.fastjson.JSONObject d : StubServer.records("signs_day")) if (d.getIntValue("userid") == customer) kept = d;
        assertEquals("Walk after dinner", kept.getJSONObject("signs").getString("expert_comment"));
    }

    /** The dietitian opens a customer's quick diet report (its text and photo) from the customer's day. */
    @Test
    public void quickDietReportOpensFromTheCustomersDay() throws Exception {
        int me = MineTestSupport.signIn("dietitian3@test", UserBase.ROLE_DIETICIAN);
        int customer = StubServer.createAccount("customer3@test", "pw", UserBase.ROLE_USER);
        StubServer.account(customer).put("dietitian_userid", me);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // the day as the customer's quick report upload (quickreport 1, /signs/update_eating1) leaves it
        StubServer.seed("signs_day", customer, com.alibaba.fastjson.JSON.parseObject("{\"day\":\"" + today + "\",\"signs\":{},"
                + "\"eating\":{\"breakfast\":[{\"id\":\"1\",\"quickreport\":1,\"eating_type\":1,\"status\":\"0\",\"content\":\"一碗燕麦粥\","
                + "\"pic\":[{\"url\":\"\",\"thumb\":\"\",\"sz\":1}],\"audio\":[]}],\"lunch\":[],\"dinner\":[],\"other\":[]},\"sport\":[]}"));
        CustomerDetail2Activity day = customersDay(me);
        ListView foods = day.findViewById(R.id.foodListView);
        MineTestSupport.waitUntil(() -> foods.getAdapter().getCount() == 1);
        // the day's page stacks its areas beyond the screen: the breakfast list's row as its adapter builds it
        View row = foods.getAdapter().getView(0, null, foods);
        assertEquals("一碗燕麦粥", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("1张图片", ((TextView) row.findViewById(R.id.describe)).getText().toString());

        row.performClick();
        ShowMyFoodActivity shown = Robolectric.buildActivity(ShowMyFoodActivity.class, shadowOf(day).getNextStartedActivity()).setup().get();
        assertEquals("一碗燕麦粥", ((TextView) shown.findViewById(R.id.desc)).getText().toString());
    }

    /** The sport a customer logged today is listed on the customer's day. */
    @Test
    public void customersSportShowsOnTheirDay() throws Exception {
        int me = MineTestSupport.signIn("dietitian4@test", UserBase.ROLE_DIETICIAN);
        int customer = StubServer.createAccount("customer4@test", "pw", UserBase.ROLE_USER);
        StubServer.account(customer).put("dietitian_userid", me);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        StubServer.seed("signs_day", customer, com.alibaba.fastjson.JSON.parseObject("{\"day\":\"" + today + "\",\"signs\":{},"
                + "\"eating\":{},\"sport\":[{\"sportname\":\"jog\",\"sportminute\":\"30\",\"sportcalorie\":\"126.5\"}]}"));
        CustomerDetail2Activity day = customersDay(me);
        ListView sports = day.findViewById(R.id.sport_listView);

        MineTestSupport.waitUntil(() -> sports.getAdapter().getCount() == 1);
        View row = sports.getAdapter().getView(0, null, sports);
        assertEquals("jog", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.amount)).getText().toString());
    }

    /** A blood pressure that the customer saved today (血压记录) shows among the day's indicators (今日指标). */
    @Test
    public void customersBloodPressureShowsOnTheirDay() throws Exception {
        int me = MineTestSupport.signIn("dietitian5@test", UserBase.ROLE_DIETICIAN);
        int customer = StubServer.createAccount("customer5@test", "pw", UserBase.ROLE_USER);
        StubServer.account(customer).put("dietitian_userid", me);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // the reading as the blood-pressure page saves it (/disease/input_disease, type 1)
        StubServer.seed("disease", customer, com.alibaba.fastjson.JSON.parseObject("{\"date\":\"" + today + "\",\"time\":\"08:00\","
                + "\"type\":1,\"values\":{\"high_value\":128,\"low_value\":82}}"));
        CustomerDetail2Activity day = customersDay(me);
        TextView pressure = day.findViewById(R.id.bloodPressure);

        MineTestSupport.waitUntil(() -> "128/82 mmHg".equals(pressure.getText().toString()));
        assertEquals("128/82 mmHg", pressure.getText().toString());
    }

    /** After the stage 待回复 was picked, a row of the followed (关注) customers opens that customer's day. */
    @Test
    public void followedRowOpensTheDayAfterTheWaitReplyStage() throws Exception {
        int me = MineTestSupport.signIn("dietitian6@test", UserBase.ROLE_DIETICIAN);
        int customer = StubServer.createAccount("customer6@test", "pw", UserBase.ROLE_USER);
        StubServer.account(customer).put("dietitian_userid", me);
        StubServer.seed("friend", me, com.alibaba.fastjson.JSON.parseObject("{\"friend_userid\":" + customer + ",\"ilike\":1}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerManageActivity.class)
                .putExtra("ID", String.valueOf(me));
        CustomerManageActivity list = Robolectric.buildActivity(CustomerManageActivity.class, intent).setup().get();
        assertTrue(ImTestSupport.click(list.getWindow().getDecorView(), "Stage menu", false));
        ListView stages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        stages.performItemClick(null, stages.getCount() - 1, 0); // 待回复
        assertTrue(ImTestSupport.click(list.getWindow().getDecorView(), "Like data", false));
        ListView rows = list.findViewById(R.id.listview);
        MineTestSupport.waitUntil(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);

        assertEquals(CustomerDetail2Activity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first customer's day, opened from the staff member's customer list (我的客户). */
    private static CustomerDetail2Activity customersDay(int me) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerManageActivity.class)
                .putExtra("ID", String.valueOf(me));
        CustomerManageActivity list = Robolectric.buildActivity(CustomerManageActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        MineTestSupport.waitUntil(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        return Robolectric.buildActivity(CustomerDetail2Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Today picked on the calendar with its morning slot is kept as a clinic day and marked on the calendar. */
    @Test
    public void clinicDayIsSet() throws Exception {
        int me = MineTestSupport.signIn("doctor@test", UserBase.ROLE_DOCTOR);
        DoctorVisitorTimeSetActivity screen = Robolectric.buildActivity(DoctorVisitorTimeSetActivity.class).setup().get();
        GridView grid = (GridView) ((android.view.ViewGroup) screen.getSupportFragmentManager()
                .findFragmentById(R.id.calendar).getView()).getChildAt(2);
        String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "\n";
        int today = 0;
        while (!(grid.getAdapter().getView(today, null, grid).getVisibility() == View.VISIBLE
                && ((TextView) grid.getAdapter().getView(today, null, grid)).getText().toString().startsWith(day))) today++;
        grid.getAdapter().getView(today, null, grid).performClick();
        screen.findViewById(R.id.nextBtn).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.timemorning).performClick();
        pop.findViewById(R.id.confirm).performClick();

        int cell = today;
        MineTestSupport.waitUntil(() -> ((TextView) grid.getAdapter().getView(cell, null, grid)).getText().toString().endsWith("诊"));
        assertEquals(day + "诊", ((TextView) grid.getAdapter().getView(cell, null, grid)).getText().toString());
        com.alibaba.fastjson.JSONObject kept = null;
        for (com.alibaba.fastjson.JSONObject w : StubServer.records("workday")) if (w.getIntValue("userid") == me) kept = w;
        assertEquals("1", kept.getString("time"));
    }

    /** A clinic day set again with only its afternoon slot keeps the afternoon alone. */
    @Test
    public void clinicDayIsChangedToTheAfternoon() throws Exception {
        int me = MineTestSupport.signIn("doctor2@test", UserBase.ROLE_DOCTOR);
        DoctorVisitorTimeSetActivity screen = Robolectric.buildActivity(DoctorVisitorTimeSetActivity.class).setup().get();
        GridView grid = (GridView) ((android.view.ViewGroup) screen.getSupportFragmentManager()
                .findFragmentById(R.id.calendar).getView()).getChildAt(2);
        String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "\n";
        int today = 0;
        while (!(grid.getAdapter().getView(today, null, grid).getVisibility() == View.VISIBLE
                && ((TextView) grid.getAdapter().getView(today, null, grid)).getText().toString().startsWith(day))) today++;
        for (int slot : new int[] {R.id.timemorning, R.id.timeafternoon}) {
            grid.getAdapter().getView(today, null, grid).performClick();
            screen.findViewById(R.id.nextBtn).performClick();
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            pop.findViewById(slot).performClick();
            pop.findViewById(R.id.confirm).performClick();
            MineTestSupport.waitUntil(() -> !screen.findViewById(R.id.nextBtn).isEnabled());
        }

        com.alibaba.fastjson.JSONObject kept = null;
        for (com.alibaba.fastjson.JSONObject w : StubServer.records("workday")) if (w.getIntValue("userid") == me) kept = w;
        assertEquals("2", kept.getString("time"));
    }
}
