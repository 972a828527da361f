package com.calrovia.android.ble.device.fatscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calrovia.android.ble.core.application.BleDeviceManager;
import com.calrovia.android.ble.core.application.model.enums.BindState;
import com.calrovia.android.ble.core.serializer.AbstractMeasureData;
import com.calrovia.android.ble.core.valueobject.DeviceInfo;
import com.calrovia.android.ble.device.fatscale.model.WeightMeasureData;
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiConnectState;
import com.calrovia.android.ble.device.fatscale.model.wifi.res.WifiInfo;
import com.veltefen.stub.device.FatScaleStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The fat-scale SDK over Bluetooth against the stand-in scale: search, bind (A6 login chain),
 * weighing frames, Wi-Fi set-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FatScaleSdkTest {

    private static final String MAC = "C4:7C:8D:6A:11:02";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetSdk() {
        FatScaleStandIn.resetSdk();
    }

    @After
    public void release() {
        BleDeviceManager.getDefaultManager().releaseResource();
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private DeviceInfo bind(FatScaleStandIn scale, List<AbstractMeasureData> measured) {
        BleDeviceManager manager = BleDeviceManager.getDefaultManager();
        manager.init(app, "app-id", "7", false, new ArrayList<>(), measured::add);
        scale.advertise();
        List<DeviceInfo> found = new CopyOnWriteArrayList<>();
        manager.search(15000, found::add);
        waitUntil(() -> !found.isEmpty());
        manager.stopSearch();
        AtomicReference<BindState> state = new AtomicReference<>();
        manager.bind(found.get(0), state::set);
        waitUntil(() -> state.get() != null);
        assertEquals(BindState.BIND_SUCCESS, state.get());
        waitUntil(scale::isMeasuring);
        return found.get(0);
    }

    @Test
    public void bindsScaleAndDeliversWeighing() {
        FatScaleStandIn scale = new FatScaleStandIn(MAC, "LS212-B", "V1.2", "0A1B2C3D4E5F");
        List<AbstractMeasureData> measured = new CopyOnWriteArrayList<>();
        DeviceInfo info = bind(scale, measured);
        // the device id travels XORed with the MAC inside the auth frame
        assertEquals("0a1b2c3d4e5f", info.getDeviceId());
        assertEquals("V1.2", info.getSoftwareVersion());

        scale.weigh(72.35, 512);
        waitUntil(() -> !measured.isEmpty());
        WeightMeasureData weight = (WeightMeasureData) measured.get(0);
        assertEquals(72.35, weight.getWeight(), 0.001);
        assertEquals(512, weight.getResistance50K(), 0);
        assertEquals(MAC, weight.getDeviceInfo().getMac());
    }

    @Test
    public void configuresScaleWifi() {
        FatScaleStandIn scale = new FatScaleStandIn(MAC, "LS212-B", "V1.2", "00000000007B");
        byte[] bssid = {0x10, 0x20, 0x30, 0x40, 0x50, 0x60};
        scale.addNetwork("home-net", bssid, "secret-pass-123");
        bind(scale, new CopyOnWriteArrayList<>());
        FatScale fatScale = BleDeviceManager.getDefaultManager().getDevice(FatScale.class);

        List<WifiInfo> networks = new CopyOnWriteArrayList<>();
        fatScale.scanWifi(MAC, networks::add);
        waitUntil(() -> !networks.isEmpty());
        assertEquals("home-net", networks.get(0).getSsid());
        assertEquals(0x60, networks.get(0).getBssid()[5]);

        List<WifiConnectState> states = new CopyOnWriteArrayList<>();
        fatScale.configWifi(MAC, "wrong", bssid, 0, states::add);
        waitUntil(() -> states.size() == 1);
        fatScale.configWifi(MAC, "secret-pass-123", bssid, 0, states::add);
        waitUntil(() -> states.size() == 2);
        assertEquals(WifiConnectState.DISCONNECTED, states.get(0));
        assertEquals(WifiConnectState.CONNECTED, states.get(1));
    }
}
