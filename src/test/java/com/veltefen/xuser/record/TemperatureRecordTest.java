package com.veltefen.xuser.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lsp.RulerView;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DEV-26: on the temperature page a reading picked on the ruler is recorded and listed. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureRecordTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void rulerReadingIsRecordedAndListed() throws Exception {
        int userId = TestPhone.signIn("13700000713");
        SubmitTiWenActivity page = Robolectric.buildActivity(SubmitTiWenActivity.class).setup().get();
        page.findViewById(R.id.sb_submit).performClick();
        TestPhone.waitUntil(() -> true);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TemperatureDialog");
        ((RulerView) dialog.requireDialog().findViewById(R.id.rulerView)).currentScale = 37.6f;
        dialog.requireDialog().findViewById(R.id.sb_submit).performClick();

        assertTrue(TestPhone.waitUntil(() -> !readings(userId).isEmpty()));
        assertEquals(37.6, readings(userId).get(0).getDoubleValue("body_temperature"), 0.001);
        RecyclerView list = page.findViewById(R.id.rl_record);
        assertTrue(TestPhone.waitUntil(() -> list.getChildCount() == 1));
        assertEquals("37.6", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wen)).getText().toString());
    }

    private static java.util.List<JSONObject> readings(int userId) {
        return StubServer.records("temperature").stream().filter(t -> t.getIntValue("userid") == userId).toList();
    }
}
