package com.veltefen.xuser.cgm;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmeria.xlib.entity.SensorStatusEntity;
import com.talmeria.xlib.state.SensorStatus;
import com.talmeria.xlib.state.StatesManager;
import com.veltefen.di.appset.AppSetCgmHelper;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AppGlobals;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The sensor's live status as the SDK reports it (behind its licence check: the SDK's state entry that the
 * transmitter feeds), with the listeners that the app wires once the agreement is done.
 */
@RunWith(RobolectricTestRunner.class)
public class CgmLiveStatusTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void statusShownStoredAndUploadedForTheBoundSensor() throws Exception {
        int me = CgmTestSupport.signIn("13800000211");
        StubServer.seed("device_user", me, JSONObject.parseObject("{\"deviceUniqueCode\":\"EF12345678\",\"bindStatus\":1,"
                + "\"otherInformation\":{\"deviceDetail\":{\"deviceType\":2,\"deviceCode\":\"3\"}}}"));
        PreferenceHelper.putString(Const.BH_CGM_SEND_CODE, "EF12345678");
        AppSetCgmHelper.INSTANCE.onAgreementReady();
        CgmTestSupport.waitUntil(() -> "EF12345678".equals(AppGlobals.deviceUniqueCode));
        CgmMainActivity home = Robolectric.buildActivity(CgmMainActivity.class).setup().get();

        // 99.9 mg/dL is 5.55 mmol/L: the app keeps one decimal rounding a tie down
        StatesManager.INSTANCE.setState(new SensorStatusEntity(SensorStatus.SENSOR_STATUS_NORMAL, null, null, new Date(), 99.9f, 7));
        CgmTestSupport.waitUntil(() -> !StubServer.records("cgms_data").isEmpty());
        assertEquals("已连接", ((TextView) home.findViewById(R.id.tv_cgm_connect)).getText().toString());
        assertEquals("5.5", ((TextView) home.findViewById(R.id.tv_current_sugar)).getText().toString());
        assertEquals("5.5", PreferenceHelper.getString("LastCurrentBlood"));
        List<JSONObject> sent = StubServer.records("cgms_data").stream().filter(r -> r.getIntValue("userid") == me)
                .map(r -> JSONObject.parseObject(r.getString("now_cgms_data"))).collect(Collectors.toList());
        assertEquals(1, sent.size());
        assertEquals("EF12345678", sent.get(0).getString("deviceSn"));
        assertEquals("99.9", sent.get(0).getString("glucose"));

        // another sensor than the bound one: shown, not uploaded
        PreferenceHelper.putString(Const.BH_CGM_SEND_CODE, "XX00000000");
        AppSetCgmHelper.INSTANCE.onAgreementReady();
        StatesManager.INSTANCE.setState(new SensorStatusEntity(SensorStatus.SENSOR_STATUS_NORMAL, null, null, new Date(), 180f, 8));
        CgmTestSupport.waitUntil(() -> "10.0".equals(PreferenceHelper.getString("LastCurrentBlood")));
        assertEquals("10.0", ((TextView) home.findViewById(R.id.tv_current_sugar)).getText().toString());
        assertEquals(1, StubServer.records("cgms_data").size());
    }
}
