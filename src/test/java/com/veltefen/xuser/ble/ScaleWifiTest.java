package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.veltefen.stub.device.FatScaleStandIn;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.LeXinDeviceActivity;
import com.veltefen.xuser.ble.activity.LeXinWifiActivity;
import com.veltefen.xuser.ble.activity.LeXinWifiConnectActivity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bound body-fat scale's page sets up the scale's Wi-Fi, and unbinds the scale; a weighing the scale
 * uploads over that network is offered on the weight page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleWifiTest {

    private static final String MAC = "C4:7C:8D:6A:11:0A";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void scaleJoinsTheChosenNetworkUploadsThenIsUnbound() throws Exception {
        int userId = TestPhone.signIn("13700000703");
        TestPhone.bluetoothOn();
        FatScaleStandIn.resetSdk();
        PreferenceHelper.putInt(Const.PREFS_WEIGHT_SCALE_TYPE, 2);
        PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_MACS, MAC);
        StubServer.seed("device_user", userId, JSON.parseObject("{\"deviceType\":\"1\",\"mac\":\"" + MAC + "\"}"));
        FatScaleStandIn scale = new FatScaleStandIn(MAC, "LS212-B", "V1.2", "0A1B2C3D4E5F");
        scale.addNetwork("home-net", new byte[]{0x10, 0x20, 0x30, 0x40, 0x50, 0x60}, "secret-pass-123");
        scale.advertise();

        LeXinDeviceActivity device = Robolectric.buildActivity(LeXinDeviceActivity.class).setup().get();
        device.findViewById(R.id.rl_connect_wifi).performClick();
        Intent toList = shadowOf(device).getNextStartedActivity();
        ShadowChoreographer.setPaused(true); // frames only as time passes: the list page's pulse restarts itself on end
        LeXinWifiActivity list = Robolectric.buildActivity(LeXinWifiActivity.class, toList).setup().get();
        assertTrue(TestPhone.waitUntil(scale::isMeasuring)); // the SDK reconnects the bound scale
        list.findViewById(R.id.btnConfirm).performClick();
        ListView networks = list.findViewById(R.id.listView);
        assertTrue(TestPhone.waitUntil(() -> networks.getAdapter().getCount() == 1));
        networks.performItemClick(null, 0, 0);

        Intent toConnect = shadowOf(list).getNextStartedActivity();
        assertEquals("home-net", toConnect.getStringExtra("ssid"));
        LeXinWifiConnectActivity connect = Robolectric.buildActivity(LeXinWifiConnectActivity.class, toConnect).setup().get();
        ((EditText) connect.findViewById(R.id.et_password)).setText("secret-pass-123");
        connect.findViewById(R.id.btnConfirm).performClick();
        assertTrue(TestPhone.waitUntil(connect::isFinishing)); // the scale reported CONNECTED

        // on its network the scale uploads a weighing; the weight page offers it to claim (its banner)
        TestPhone.bindable(WScaleBLEService.class);
        ActivityController<WScale4Activity> weight = Robolectric.buildActivity(WScale4Activity.class).setup();
        View offer = weight.get().findViewById(R.id.cl_device_data);
        assertEquals(View.GONE, offer.getVisibility());
        scale.upload(67.9, 515);
        weight.pause().resume();
        assertTrue(TestPhone.waitUntil(() -> offer.getVisibility() == View.VISIBLE));
        weight.pause().stop().destroy();

        LeXinDeviceActivity again = Robolectric.buildActivity(LeXinDeviceActivity.class).setup().get();
        again.findViewById(R.id.bt_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(TestPhone.waitUntil(again::isFinishing));
        assertEquals("", PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS));
        assertEquals(-1, PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE));
        assertTrue(StubServer.records("device_user").stream().noneMatch(d -> d.getIntValue("userid") == userId));
    }
}
