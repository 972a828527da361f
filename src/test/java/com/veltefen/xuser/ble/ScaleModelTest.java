package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.LeXinDeviceActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.mine.activity.TiZhiChenTypeSetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the body-fat scale model finds the scale the server has bound and opens its device page. */
@RunWith(RobolectricTestRunner.class)
public class ScaleModelTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void choosingTheBodyFatScaleOpensTheBoundScale() throws Exception {
        TestPhone.signIn("13700000702");
        StubServer.seed("device_catalogue", 0, JSON.parseObject(
                "{\"status\":1,\"deviceInfo\":\"{\\\"mac\\\":\\\"C4:7C:8D:6A:11:09\\\"}\"}"));

        TiZhiChenTypeSetActivity page = Robolectric.buildActivity(TiZhiChenTypeSetActivity.class).setup().get();
        ListView models = page.findViewById(R.id.list_view);
        models.performItemClick(null, 1, 0);

        assertEquals(2, PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE));
        TextView mark = models.getAdapter().getView(1, null, models).findViewById(R.id.select);
        assertEquals("✓已选择", mark.getText().toString());
        assertTrue(TestPhone.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent device = shadowOf(page).getNextStartedActivity();
        assertEquals(LeXinDeviceActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("C4:7C:8D:6A:11:09", device.getStringExtra(Const.PREFS_WEIGHT_SCALE_MACS));
        assertEquals("C4:7C:8D:6A:11:09", PreferenceHelper.getString(Const.PREFS_WEIGHT_SCALE_MACS));
    }
    /** A bound scale that the server lists without its device info opens one device page, and no binding is asked for. */
    @Test
    public void aBoundScaleWithoutDeviceInfoOpensOneDevicePage() throws Exception {
        TestPhone.signIn("13700000703");
        StubServer.seed("device_catalogue", 0, JSON.parseObject("{\"status\":1,\"deviceInfo\":\"\"}"));

        TiZhiChenTypeSetActivity page = Robolectric.buildActivity(TiZhiChenTypeSetActivity.class).setup().get();
        ((ListView) page.findViewById(R.id.list_view)).performItemClick(null, 1, 0);

        assertTrue(TestPhone.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals(LeXinDeviceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
