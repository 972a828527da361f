package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.DataConfirmActivity;
import com.veltefen.xuser.ble.activity.WScaleHistoryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Weigh-ins a Wi-Fi scale pushed to the cloud are listed; the user ignores one and claims the other, which becomes the user's weighing. */
@RunWith(RobolectricTestRunner.class)
public class CloudWeighingClaimTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void ignoredRowLeavesTheListAndClaimedRowIsTaken() throws Exception {
        int userId = TestPhone.signIn("13700000704");
        JSONObject mine = StubServer.seed("pushed_weight", userId, JSON.parseObject(
                "{\"state\":0,\"detectTime\":\"2026-12-13 07:10\",\"weight\":\"68.2\",\"otherMap\":{\"bodyFatRate\":\"22.1\"}}"));
        JSONObject guest = StubServer.seed("pushed_weight", userId, JSON.parseObject(
                "{\"state\":0,\"detectTime\":\"2026-12-13 20:40\",\"weight\":\"81.5\",\"otherMap\":{}}"));

        DataConfirmActivity page = Robolectric.buildActivity(DataConfirmActivity.class).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_device_data);
        assertTrue(TestPhone.waitUntil(() -> rows.getAdapter().getItemCount() == 2));
        laidOut(rows);
        row(rows, "体重81.5kg").performClick();
        assertEquals("体脂--%", ((TextView) row(rows, "体重81.5kg").findViewById(R.id.tv_bodyFatRate)).getText().toString());
        page.findViewById(R.id.cancel).performClick();
        assertTrue(TestPhone.waitUntil(() -> rows.getAdapter().getItemCount() == 1));
        laidOut(rows);
        assertEquals(2, guest.getIntValue("state"));

        row(rows, "体重68.2kg").performClick();
        page.findViewById(R.id.confirm).performClick();
        assertTrue(TestPhone.waitUntil(page::isFinishing));
        assertEquals(1, mine.getIntValue("state"));

        // claimed, it is the user's weighing of its day: the weight history lists it
        WScaleHistoryActivity history = Robolectric.buildActivity(WScaleHistoryActivity.class).setup().get();
        ListAdapter months = WeightHistoryTest.unwrapped(history.findViewById(R.id.weight_list));
        assertTrue(TestPhone.waitUntil(() -> months.getCount() == 1));
        ListView days = months.getView(0, null, null).findViewById(R.id.childListview);
        View claimed = days.getAdapter().getView(0, null, days);
        assertEquals("2026年12月13日", ((TextView) claimed.findViewById(R.id.wscale_history_date)).getText().toString());
        assertEquals("68.2kg", ((TextView) claimed.findViewById(R.id.wscale_history_weight)).getText().toString());
    }

    private static void laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
    }

    private static View row(RecyclerView rows, String weight) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (weight.contentEquals(((TextView) row.findViewById(R.id.tv_weight)).getText())) return row;
        }
        throw new AssertionError("no row " + weight);
    }
}
