package com.veltefen.xuser.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.lsp.RulerView;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** On the temperature page a reading picked on the ruler is recorded and listed; one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureRecordTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void rulerReadingIsRecordedAndListed() throws Exception {
        int userId = TestPhone.signIn("13700000713");
        SubmitTiWenActivity page = Robolectric.buildActivity(SubmitTiWenActivity.class).setup().get();
        page.findViewById(R.id.sb_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TemperatureDialog");
        ((RulerView) dialog.requireDialog().findViewById(R.id.rulerView)).currentScale = 37.6f;
        dialog.requireDialog().findViewById(R.id.sb_submit).performClick();

        assertTrue(TestPhone.waitUntil(() -> !readings(userId).isEmpty()));
        assertEquals(37.6, readings(userId).get(0).getDoubleValue("body_temperature"), 0.001);
        RecyclerView list = page.findViewById(R.id.rl_record);
        assertTrue(TestPhone.waitUntil(() -> list.getAdapter().getItemCount() == 1));
        laidOut(list);
        assertEquals("37.6", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wen)).getText().toString());
    }

    @Test
    public void twoReadingsAreListedUnderTheChartAndOneIsDeleted() throws Exception {
        int userId = TestPhone.signIn("13700000714");
        SubmitTiWenActivity page = Robolectric.buildActivity(SubmitTiWenActivity.class).setup().get();
        for (float reading : new float[]{36.8f, 37.3f}) {
            page.findViewById(R.id.sb_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TemperatureDialog");
            ((RulerView) dialog.requireDialog().findViewById(R.id.rulerView)).currentScale = reading;
            dialog.requireDialog().findViewById(R.id.sb_submit).performClick();
            assertTrue(TestPhone.waitUntil(() -> !dialog.isAdded()));
        }
        RecyclerView list = page.findViewById(R.id.rl_record);
        // both rows laid out on the screen, below the chart
        assertTrue(TestPhone.waitUntil(() -> list.getChildCount() == 2));
        assertTrue(list.getChildAt(1).getGlobalVisibleRect(new Rect()));

        page.findViewById(R.id.tv_edit).performClick();
        assertTrue(TestPhone.waitUntil(() -> list.getChildAt(0).findViewById(R.id.iv_delete).isShown()));
        String deleted = ((TextView) list.getChildAt(0).findViewById(R.id.tv_wen)).getText().toString();
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        assertTrue(TestPhone.waitUntil(() -> readings(userId).size() == 1 && list.getChildCount() == 1));
        String kept = ((TextView) list.getChildAt(0).findViewById(R.id.tv_wen)).getText().toString();
        assertEquals(readings(userId).get(0).getString("body_temperature"), kept);
        assertNotEquals(deleted, kept);
    }

    @Test
    public void chartScaleFollowsTheReadingsLeftAfterTheHighestIsDeleted() throws Exception {
        TestPhone.signIn("13700000722");
        SubmitTiWenActivity page = Robolectric.buildActivity(SubmitTiWenActivity.class).setup().get();
        for (float reading : new float[]{38.5f, 36.5f}) {
            page.findViewById(R.id.sb_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TemperatureDialog");
            ((RulerView) dialog.requireDialog().findViewById(R.id.rulerView)).currentScale = reading;
            dialog.requireDialog().findViewById(R.id.sb_submit).performClick();
            assertTrue(TestPhone.waitUntil(() -> !dialog.isAdded()));
        }
        RecyclerView list = page.findViewById(R.id.rl_record);
        assertTrue(TestPhone.waitUntil(() -> list.getChildCount() == 2));
        page.findViewById(R.id.tv_edit).performClick();
        assertTrue(TestPhone.waitUntil(() -> list.getChildAt(0).findViewById(R.id.iv_delete).isShown()));
        int high = "38.5".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_wen)).getText().toString()) ? 0 : 1;
        list.getChildAt(high).findViewById(R.id.iv_delete).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        assertTrue(TestPhone.waitUntil(() -> list.getChildCount() == 1));
        assertEquals(37.5f, ((LineChart) page.findViewById(R.id.lc_ti_wen)).getAxisLeft().getAxisMaximum(), 0.01f);
    }

    private static java.util.List<JSONObject> readings(int userId) {
        return StubServer.records("temperature").stream().filter(t -> t.getIntValue("userid") == userId).toList();
    }

    private static void laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
    }
}
