package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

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

    /** On a large tablet in landscape (2560 px wide) the search's animation keeps sending out rings. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void searchAnimationKeepsSendingRingsOnAWideScreen() throws Exception {
        TestPhone.bluetoothOn();
        WristBandScanActivity page = Robolectric.buildActivity(WristBandScanActivity.class).setup().visible().get();
        View animation = page.findViewById(R.id.aniWBandScan);
        assertEquals(2560, animation.getWidth());
        List<Integer> shown = new ArrayList<>(); // the alpha of each half circle a frame draws
        Canvas screen = new Canvas(Bitmap.createBitmap(animation.getWidth(), animation.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                shown.add(paint.getAlpha());
            }
        };
        for (int frame = 0; frame < 100; frame++) { // 3 s of frames; the first ring has faded out after 60
            shown.clear();
            animation.draw(screen);
        }
        // a ring that still shows, besides the fixed half circle drawn last
        assertTrue(shown.toString(), shown.subList(0, shown.size() - 1).stream().anyMatch(alpha -> alpha > 1));
    }
}
