package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.device.VScaleStandIn;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * On the weight page, shake the phone twice, step on the basic scale: the reading is shown and uploaded, and its
 * BMI is among the other data (其它数据); before the scale is searched, the page names the permissions it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleWeighingTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void shakeThenWeighUploadsTheScalesReading() throws Exception {
        int userId = TestPhone.signIn("13700000201");
        CommonUtils.getSelfInfo().height = "170"; // the profile's height, as the login leaves it
        TestPhone.bluetoothOn();
        PreferenceHelper.putInt(Const.PREFS_WEIGHT_SCALE_TYPE, 1);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        TestPhone.bindable(WScaleBLEService.class);
        VScaleStandIn scale = new VScaleStandIn("D0:B5:C2:11:22:33");
        scale.weigh(72.64, 21.5, 55.0, 2.9, 48.2, 7, 1520);
        scale.advertise();

        WScale2Activity page = Robolectric.buildActivity(WScale2Activity.class).setup().get();
        page.findViewById(R.id.weight_input_second_txt).performClick();
        assertTrue(TestPhone.waitUntil(() -> shadowSensors.hasListener(page)));
        for (int i = 0; i < 2; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{20f, 0f, 9.8f}).build());
        }

        assertTrue(TestPhone.waitUntil(() -> "72.6".equals(weightOnServer(userId))));
        assertTrue(((TextView) page.findViewById(R.id.weight_result_txt)).getText().toString().contains("72.6"));

        assertTrue(ImTestSupport.click(page.getWindow().getDecorView(), "View more", false));
        WScaleMoreActivity more = Robolectric.buildActivity(WScaleMoreActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("25.1", ((TextView) more.findViewById(R.id.bmi)).getText().toString());
    }

    @Test
    public void theScalesPermissionsAreNamedOnce() throws Exception {
        TestPhone.signIn("13700000202");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TestPhone.bindable(WScaleBLEService.class);
        WScale2Activity page = Robolectric.buildActivity(WScale2Activity.class).setup().get();
        page.findViewById(R.id.weight_input_second_txt).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 优康蓝牙体重秤

        shadowOf(android.os.Looper.getMainLooper()).idle();

        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment)
                page.getSupportFragmentManager().findFragmentByTag("权限提醒");
        assertEquals("定位权限附近设备权限", ((TextView) ask.getDialog().findViewById(R.id.tv_hint)).getText().toString());
    }

    private static String weightOnServer(int userId) {
        for (JSONObject day : StubServer.records("signs_day")) {
            if (day.getIntValue("userid") == userId) return day.getJSONObject("signs").getString("weight");
        }
        return null;
    }
}
