package com.dravanex.wrist.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.wrist.model.WristDevice;
import com.dravanex.wrist.model.WristInfo;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.response.WristRealData;
import com.veltefen.stub.device.QnBandStandIn;
import com.yolanda.health.qnblesdk.a.CommandSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The band service over Bluetooth against the stand-in QN band: connect, handshake (band info)
 * and real-time activity, through the service's command broadcasts and the wrist frame decoders; a notification sent
 * to the band shows its title and text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WristBleServiceTest {

    private static final String MAC = "F0:13:C3:5A:20:7E";

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void readsBandInfoAndRealTimeActivity() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter.getDefaultAdapter().enable();
        context.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter().enable();
        QnBandStandIn band = new QnBandStandIn(MAC);
        band.setBattery(83);
        band.setActivity(4321, 156, 2890, 47, 72);
        band.powerOn();

        List<Intent> decoded = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                decoded.add(intent);
            }
        }, new IntentFilter("action_wrist_decode_data"));

        boolean[] ready = new boolean[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ready[0] = true;
            }
        }, new IntentFilter("com.dravanex.ble.DEVICE_READY"));
        WristDevice device = new WristDevice();
        device.setMac(MAC);
        device.setBleName("QN-Band");
        Intent connect = new Intent(context, WristBleService.class).setAction("action_connect")
                .putExtra("extra_cur_wrist_device", device);
        Robolectric.buildService(WristBleService.class, connect).create().startCommand(0, 1);
        waitUntil(() -> ready[0]);

        assertTrue(CommandSender.sendCommand(context, 1001));
        waitUntil(() -> decoded.size() == 1);
        WristInfo info = (WristInfo) decoded.get(0).getParcelableArrayListExtra("extra_wrist_decode_data").get(0);
        assertEquals(83, info.getBatteryInfo());
        assertEquals(1001, decoded.get(0).getIntExtra("extra_wrist_group_type", 0));

        assertTrue(CommandSender.sendCommand(context, 1011));
        waitUntil(() -> decoded.size() == 2);
        WristRealData real = (WristRealData) decoded.get(1).getParcelableArrayListExtra("extra_wrist_decode_data").get(0);
        assertEquals(4321, real.getCurStep());
        assertEquals(2890, real.getCurDistance());
        assertEquals(72, real.getCurHeart());

        WristMsg msg = new WristMsg();
        msg.setMsgType(1);
        msg.setNotificationTitle("提醒");
        msg.setNotificationText("该测血糖了");
        assertTrue(CommandSender.sendMsg(context, msg));
        waitUntil(() -> band.getShownNotification() != null);
        assertEquals("提醒 / 该测血糖了", band.getShownNotification());
    }
}
