package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSON;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScaleDetailActivity;
import com.veltefen.xuser.ble.activity.WScaleHistoryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weight page's history lists weigh-ins by month with their change; a scale weigh-in opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class WeightHistoryTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void monthListShowsChangeAndOpensBodyCompositionDetail() throws Exception {
        int userId = TestPhone.signIn("13700000705");
        String composition = "{\"bmi\":\"22.9\",\"fat\":\"21.5\",\"calorie\":\"1520\",\"water\":\"55.0\",\"muscel\":\"48.2\","
                + "\"visceralfat\":\"7\",\"bone\":\"2.9\"}";
        StubServer.seed("signs_day", userId, JSON.parseObject("{\"day\":\"2026-12-02\",\"signs\":{\"weight\":\"70.2\"}}"))
                .getJSONObject("signs").put("weight_other", composition);
        StubServer.seed("signs_day", userId, JSON.parseObject("{\"day\":\"2026-12-05\",\"signs\":{\"weight\":\"69.6\"}}"));

        TestPhone.bluetoothOn();
        TestPhone.bindable(WScaleBLEService.class);
        WScale2Activity weightPage = Robolectric.buildActivity(WScale2Activity.class).setup().visible().get();
        assertTrue(ImTestSupport.click(weightPage.getWindow().getDecorView(), "历史", false));
        Intent toHistory = shadowOf(weightPage).getNextStartedActivity();
        WScaleHistoryActivity history = Robolectric.buildActivity(WScaleHistoryActivity.class, toHistory).setup().get();
        ListAdapter months = unwrapped(history.findViewById(R.id.weight_list));
        assertTrue(TestPhone.waitUntil(() -> months.getCount() == 1));

        View month = months.getView(0, null, null);
        assertEquals("2026年12月", ((TextView) month.findViewById(R.id.wscale_month)).getText().toString());
        ListView days = month.findViewById(R.id.childListview);
        View latest = days.getAdapter().getView(0, null, days);
        assertEquals("-0.6", ((TextView) latest.findViewById(R.id.wscale_history_change)).getText().toString());
        assertEquals(View.INVISIBLE, latest.findViewById(R.id.wscale_history_state).getVisibility());

        View weighed = days.getAdapter().getView(1, null, days);
        assertEquals("2026年12月02日", ((TextView) weighed.findViewById(R.id.wscale_history_date)).getText().toString());
        weighed.performClick();
        Intent toDetail = shadowOf(history).getNextStartedActivity();
        WScaleDetailActivity detail = Robolectric.buildActivity(WScaleDetailActivity.class, toDetail).setup().get();
        assertEquals("70.2", ((TextView) detail.findViewById(R.id.wscale_detail_weight)).getText().toString());
        assertEquals("21.5", ((TextView) detail.findViewById(R.id.wscale_detail_fat)).getText().toString());
        assertEquals("48.2", ((TextView) detail.findViewById(R.id.wscale_detail_muscle)).getText().toString());
    }

    static ListAdapter unwrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
