package com.veltefen.xuser.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.mine.health.RegisterBloodPressureActivity;
import com.zxing.activity.TwoDimenScanActivity;
import com.zxing.encoding.EncodingHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The blood-pressure page binds a monitor by scanning the QR code on it; the monitor stays bound. */
@RunWith(RobolectricTestRunner.class)
public class MonitorQrBindTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void scannedSerialBindsTheMonitor() throws Exception {
        int userId = TestPhone.signIn("13700000601");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RegisterBloodPressureActivity page = Robolectric.buildActivity(RegisterBloodPressureActivity.class).setup().get();
        page.onBindOrShow(null);
        TestPhone.waitUntil(() -> true);
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityController<TwoDimenScanActivity> scanner = Robolectric.buildActivity(TwoDimenScanActivity.class, scan).setup();
        scanner.get().surfaceCreated(null);

        // the camera sees the code printed on the monitor: one preview frame of its luminance
        Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap code = Bitmap.createScaledBitmap(EncodingHandler.createQRCode("BP8800123", 240), size.width, size.height, false);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.getPixel(x, y) & 0xFF);
        }
        shadowOf(camera).invokePreviewCallback(frame);

        assertTrue(scanner.get().isFinishing());
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner.get()).getResultIntent());
        assertTrue(TestPhone.waitUntil(() -> !tools(userId).isEmpty()));
        assertEquals("BP8800123", tools(userId).get(0).getString("device_sn"));

        // opened again (nothing kept on the phone), the page reads the bound monitor from the server: it stays bound
        com.veltefen.xuser.common.PreferenceHelper.putString("prefs_sphygmomanometer_sn", "");
        RegisterBloodPressureActivity again = Robolectric.buildActivity(RegisterBloodPressureActivity.class).setup().get();
        android.widget.TextView button = again.findViewById(com.veltefen.xuser.R.id.btn_bind_or_see);
        assertTrue(TestPhone.waitUntil(() -> "我的血压计".contentEquals(button.getText())));
    }

    private static List<JSONObject> tools(int userId) {
        return StubServer.records("bp_tool").stream().filter(t -> t.getIntValue("userid") == userId).toList();
    }
}
