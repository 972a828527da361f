package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.veltefen.stub.device.LegacyAdvertiser;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.WristBandScanActivity;
import com.veltefen.xuser.common.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The band search lists an advertising KH band, and confirming it binds it. */
@RunWith(RobolectricTestRunner.class)
public class BandFindTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start(); // before the app reads its base URLs
    }

    @Test
    public void advertisingBandIsListedAndBound() throws Exception {
        TestPhone.bluetoothOn();
        LegacyAdvertiser.advertise("E1:02:03:04:05:09", "Other-Tag");
        LegacyAdvertiser.advertise("E1:02:03:04:05:06", "KH-18");

        WristBandScanActivity page = Robolectric.buildActivity(WristBandScanActivity.class).setup().visible().get();
        ListView bands = page.findViewById(R.id.listWBand);
        assertTrue(TestPhone.waitUntil(() -> bands.getAdapter().getCount() == 1 && bands.getChildCount() == 1));
        bands.performItemClick(bands.getChildAt(0), 0, 0); // the row as the screen shows it
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        BLEDevInfo bound = BLEDevInfo.fromJson(PreferenceHelper.getString("prefs_wristband_bound"));
        assertEquals("KH-18", bound.getName());
        assertEquals("E1:02:03:04:05:06", bound.getAddr());
        assertTrue(page.isFinishing());
    }
}
