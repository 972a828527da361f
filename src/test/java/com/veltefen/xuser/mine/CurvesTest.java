package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.message.forward.TimForwardPickerActivity;
import com.veltefen.xuser.mine.health.BloodSugarLineActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.mine.health.WeightChartActivity;
import com.veltefen.xuser.network.http.GetWeightHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The weight curve and the blood sugar curve, each shared to a friend as a picture. The screen is a
 * phone's (the host's default 470dp leaves the sugar chart's share area no height under the header).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CurvesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The recorded weights make the curve, and sharing it uploads the picture and opens the friend picker. */
    @Test
    public void weightCurveIsDrawnAndShared() throws Exception {
        int me = signIn("weight@test");
        String[] weights = {"70.5", "70.1", "69.8"};
        for (int i = 0; i < weights.length; i++) {
            StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + daysAgo(3 - i) + "\",\"signs\":{\"weight\":\""
                    + weights[i] + "\"},\"eating\":{},\"sport\":[]}"));
        }
        WeightChart2Activity screen = Robolectric.buildActivity(WeightChart2Activity.class).setup().get();
        LineChart chart = screen.findViewById(R.id.line_chart);

        MineTestSupport.waitUntil(() -> chart.getData() != null && chart.getData().getEntryCount() == 3);
        assertEquals(69.8f, chart.getData().getDataSets().get(0).getEntries().get(2).getY(), 0.01f);
        assertTrue(screen.findViewById(R.id.rightTxtBtn).performClick());
        share(screen, me);
    }

    /** The week's blood sugar readings make the curve, which is shared the same way. */
    @Test
    public void sugarCurveIsDrawnAndShared() throws Exception {
        int me = signIn("sugar@test");
        StubServer.seed("disease", me, JSON.parseObject("{\"type\":0,\"date\":\"" + daysAgo(2) + "\",\"time\":\"08:00\","
                + "\"values\":{\"value\":\"6.1\",\"stage\":0}}"));
        StubServer.seed("disease", me, JSON.parseObject("{\"type\":0,\"date\":\"" + daysAgo(1) + "\",\"time\":\"08:00\","
                + "\"values\":{\"value\":\"7.4\",\"stage\":0}}"));
        BloodSugarLineActivity screen = Robolectric.buildActivity(BloodSugarLineActivity.class).setup().get();
        LineChart chart = screen.findViewById(R.id.blood_sugar_line_chart);

        MineTestSupport.waitUntil(() -> chart.getData() != null && chart.getData().getEntryCount() == 2);
        assertEquals(7.4f, chart.getData().getDataSets().get(0).getEntries().get(1).getY(), 0.01f);
        screen.findViewById(R.id.btn_share).performClick();
        share(screen, me);
    }

    /** Waist, then three months, tapped before the waist's first answer: the curve holds the three months' waists once. */
    @Test
    public void aRangePickedWhileTheLastIsLoadingShowsOnlyItsOwnReadings() throws Exception {
        int me = signIn("waist@test");
        String[] waists = {"82.0", "81.5", "81.0"};
        for (int i = 0; i < waists.length; i++) {
            StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"" + daysAgo(3 - i) + "\",\"signs\":{\"waist\":\""
                    + waists[i] + "\"},\"eating\":{},\"sport\":[]}"));
        }
        int[] answers = {0};
        HttpObserver counter = task -> answers[0] += task instanceof GetWeightHistoryTask ? 1 : 0;
        HttpTaskObserver.add(counter);
        try {
            WeightChartActivity screen = Robolectric.buildActivity(WeightChartActivity.class).setup().get();
            MineTestSupport.waitUntil(() -> answers[0] == 1);
            screen.findViewById(R.id.radioWaist).performClick();
            screen.findViewById(R.id.timeThreeMonth).performClick();
            MineTestSupport.waitUntil(() -> answers[0] == 3);
            GraphicalView chart = (GraphicalView) ((android.view.ViewGroup) screen.findViewById(R.id.activity_weight_chart)).getChildAt(0);
            XYMultipleSeriesDataset shown = ReflectionHelpers.getField(chart, "dataset");
            assertEquals(3, shown.getSeriesAt(0).getItemCount());
        } finally {
            HttpTaskObserver.remove(counter);
        }
    }

    /** Picks "share to a friend" in the open share dialog; the picture reaches the server, then the picker opens. */
    private static void share(Activity screen, int me) throws Exception {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        MineTestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(TimForwardPickerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JSONObject upload = null;
        for (JSONObject f : StubServer.records("file")) if (f.getIntValue("userid") == me) upload = f;
        assertEquals(true, upload.getLongValue("filesize") > 0);
    }

    /** Signs in, with what the start stores (screen size), the phone's storage and the permission that sharing asks for. */
    private static int signIn(String account) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        PreferenceHelper.putInt("com.veltefen.width", 720);
        PreferenceHelper.putInt("com.veltefen.height", 1280);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return MineTestSupport.signIn(account, 0);
    }

    private static String daysAgo(int n) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - n * 86_400_000L));
    }
}
