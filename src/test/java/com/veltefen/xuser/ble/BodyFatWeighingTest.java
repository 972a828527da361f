package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.device.FatScaleStandIn;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** DEV-04: on the weight page's scale tab the bound body-fat scale weighs; weight and impedance are uploaded. */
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
    }

    private static List<JSONObject> weighings(int userId) {
        return StubServer.records("body_fat").stream().filter(w -> w.getIntValue("userid") == userId).toList();
    }
}
