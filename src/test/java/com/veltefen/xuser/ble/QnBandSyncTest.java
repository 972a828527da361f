package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.veltefen.stub.device.QnBandStandIn;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.WBandActivity;
import com.veltefen.xuser.common.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bound QN band's page syncs the band in range up to the QN SDK's start, which refuses without the maker's
 * licence file: the page reports the failed connection and no steps reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class QnBandSyncTest {

    private static final String MAC = "F1:02:03:04:05:08";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void syncStopsAtTheSdkLicence() throws Exception {
        int userId = TestPhone.signIn("13700000312");
        TestPhone.bluetoothOn();
        QnBandStandIn band = new QnBandStandIn(MAC);
        band.setBattery(80);
        band.setActivity(4200, 150, 3000, 40, 70);
        band.powerOn();
        PreferenceHelper.putString("prefs_wristband_bound", "{\"name\":\"QN-Band\",\"addr\":\"" + MAC + "\"}");
        TestPhone.bindable(WristBandService.class);

        WBandActivity page = Robolectric.buildActivity(WBandActivity.class).setup().get();
        TextView status = page.findViewById(R.id.textStatus);
        assertTrue(TestPhone.waitUntil(() -> "连接失败，请点亮手环后重新连接！".contentEquals(status.getText())));
        assertEquals("运动步数：获取中。。。", ((TextView) page.findViewById(R.id.textSteps)).getText().toString());
        assertTrue(StubServer.records("steps").stream().noneMatch(s -> s.getIntValue("userid") == userId));
    }
}
