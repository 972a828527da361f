package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.device.FatScaleStandIn;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.LeXinTiZhiConnectActivity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.mine.activity.TiZhiChenTypeSetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The body-fat scale found by the model page's search is bound; on the weight page's scale tab the
 * bound body-fat scale weighs, and weighs again; weight and impedance are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyFatWeighingTest {

    private static final String MAC = "C4:7C:8D:6A:11:07";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void boundScaleWeighingIsShownAndUploaded() throws Exception {
        int userId = TestPhone.signIn("13700000501");
        TestPhone.bluetoothOn();
        FatScaleStandIn.resetSdk();
        PreferenceHelper.putInt(Const.PREFS_WEIGHT_SCALE_TYPE, 2);
        PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_NAME, "LS212-B");
        PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_MACS, MAC);
        FatScaleStandIn scale = new FatScaleStandIn(MAC, "LS212-B", "V1.2", "0A1B2C3D4E5F");
        scale.advertise();
        TestPhone.bindable(WScaleBLEService.class);

        WScale4Activity page = Robolectric.buildActivity(WScale4Activity.class).setup().get();
        page.findViewById(R.id.input_weight_layout_second).performClick();
        assertTrue(TestPhone.waitUntil(scale::isMeasuring));
        scale.weigh(68.42, 530);

        assertTrue(TestPhone.waitUntil(() -> !weighings(userId).isEmpty()));
        assertEquals(68.4, weighings(userId).get(0).getDoubleValue("weight"), 0.001);
        assertEquals(530, weighings(userId).get(0).getIntValue("resistance50k"));
        assertTrue(((TextView) page.findViewById(R.id.weight_result_txt)).getText().toString().contains("68.4"));

        // a later weighing on the same scale reaches the page that is still open
        scale.weigh(68.1, 520);
        assertTrue(TestPhone.waitUntil(() -> weighings(userId).size() == 2));
        // today's record, asked for again after the first upload, may answer after the new weighing is shown
        assertTrue(TestPhone.waitUntil(() -> ((TextView) page.findViewById(R.id.weight_result_txt)).getText().toString().contains("68.1")));
    }

    /** With no scale bound, the model page searches, the user picks the scale found and binds it. */
    @Test
    public void unboundScaleIsFoundPickedAndBound() throws Exception {
        int userId = TestPhone.signIn("13700000502");
        TestPhone.bluetoothOn();
        FatScaleStandIn.resetSdk();
        StubServer.seed("device_catalogue", 0, JSONObject.parseObject("{\"status\":0,\"deviceInfo\":\"\"}"));
        FatScaleStandIn scale = new FatScaleStandIn("C4:7C:8D:6A:11:0B", "LS212-B", "V1.3", "0A1B2C3D4E60");
        scale.advertise();

        TiZhiChenTypeSetActivity models = Robolectric.buildActivity(TiZhiChenTypeSetActivity.class).setup().get();
        ((ListView) models.findViewById(R.id.list_view)).performItemClick(null, 1, 0);
        assertTrue(TestPhone.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(TestPhone.waitUntil(() -> shadowOf(models).peekNextStartedActivity() != null));
        // frames on the looper's clock: the search page's pulse animation restarts itself on every end
        ShadowChoreographer.setPaused(true);
        LeXinTiZhiConnectActivity connect = Robolectric.buildActivity(LeXinTiZhiConnectActivity.class,
                shadowOf(models).getNextStartedActivity()).setup().get();
        ListView found = connect.findViewById(R.id.listView);
        assertTrue(TestPhone.waitUntil(() -> found.getAdapter().getCount() == 1));
        found.getAdapter().getView(0, null, found).findViewById(R.id.checkSelect).performClick();
        connect.findViewById(R.id.btnConfirm).performClick();

        assertTrue(TestPhone.waitUntil(connect::isFinishing));
        assertEquals("C4:7C:8D:6A:11:0B", PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS));
        JSONObject bound = StubServer.records("device_user").stream().filter(d -> d.getIntValue("userid") == userId).findFirst().get();
        JSONObject info = JSONObject.parseObject(bound.getString("deviceInfo"));
        assertEquals("C4:7C:8D:6A:11:0B|0a1b2c3d4e60", info.getString("mac") + "|" + info.getString("deviceId"));
    }

    /** A body-fat weigh-in's page (体重指标) shows its analysis for the user: body fat, water, muscle... */
    @Test
    public void aWeighInsAnalysisIsShown() throws Exception {
        int userId = TestPhone.signIn("13700000503");
        StubServer.account(userId).fluentPut("height", "170").fluentPut("birthday", "1980-01-01").put("sex", 1);
        // the weigh-in as the weight page uploads it
        StubServer.seed("body_fat", userId, new JSONObject().fluentPut("weight", 68.4).fluentPut("resistance50k", 530)
                .fluentPut("measureEpochMilli", System.currentTimeMillis()).fluentPut("unit", 0).fluentPut("mac", MAC));

        android.app.Activity page = com.lib.im.ImTestSupport.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.veltefen.xuser.ble.activity.LeXinTiZhiDataShowActivity.class));
        assertTrue(TestPhone.waitUntil(() -> com.lib.im.ImTestSupport.shows(page.getWindow().getDecorView(), "体脂率")));
        assertTrue(com.lib.im.ImTestSupport.shows(page.getWindow().getDecorView(), "23.7"));
    }

    private static List<JSONObject> weighings(int userId) {
        return StubServer.records("body_fat").stream().filter(w -> w.getIntValue("userid") == userId).toList();
    }
}
