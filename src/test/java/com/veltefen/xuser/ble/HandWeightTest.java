package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltenex.utils.DateUtils;
import com.lsp.RulerView;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.WScale2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Locale;

/** On the weight page the user enters today's weight by hand on the ruler; it is uploaded and compared. */
@RunWith(RobolectricTestRunner.class)
public class HandWeightTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void rulerWeightIsUploadedAndComparedWithTheLastOne() throws Exception {
        int userId = TestPhone.signIn("13700000701");
        String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        String yesterday = DateUtils.getSpecifiedDayBefore(today, 1);
        StubServer.seed("signs_day", userId, JSON.parseObject("{\"day\":\"" + yesterday + "\",\"signs\":{\"weight\":\"72.5\"}}"));

        TestPhone.bluetoothOn();
        TestPhone.bindable(WScaleBLEService.class);
        WScale2Activity page = Robolectric.buildActivity(WScale2Activity.class).setup().get();
        TextView last = page.findViewById(R.id.nearestWeightTxt);
        assertTrue(TestPhone.waitUntil(() -> "72.5".contentEquals(last.getText())));

        page.findViewById(R.id.weight_input_txt).performClick();
        Dialog ruler = ShadowDialog.getLatestDialog();
        RulerView scale = ruler.findViewById(R.id.rulerView);
        assertEquals(72.5f, scale.currentScale, 0.001f); // starts at the last weight
        scale.currentScale = 71.8f;
        ruler.findViewById(R.id.confirm).performClick();

        assertTrue(TestPhone.waitUntil(() -> "71.8".equals(todaysWeight(userId, today))));
        assertEquals("轻了 0.7", ((TextView) page.findViewById(R.id.changWeightNum)).getText().toString());
    }

    /** On a phone whose language writes a decimal comma, the weight still goes up as the server reads it. */
    @Test
    public void rulerWeightIsUploadedWithADecimalPointUnderACommaLocale() throws Exception {
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            int userId = TestPhone.signIn("13700000720");
            String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
            TestPhone.bluetoothOn();
            TestPhone.bindable(WScaleBLEService.class);
            WScale2Activity page = Robolectric.buildActivity(WScale2Activity.class).setup().get();
            page.findViewById(R.id.weight_input_txt).performClick();
            Dialog ruler = ShadowDialog.getLatestDialog();
            ((RulerView) ruler.findViewById(R.id.rulerView)).currentScale = 71.8f;
            ruler.findViewById(R.id.confirm).performClick();

            assertTrue(TestPhone.waitUntil(() -> todaysWeight(userId, today) != null));
            assertEquals("71.8", todaysWeight(userId, today));
        } finally {
            Locale.setDefault(phone);
        }
    }

    /** A weight under 20 kg, which the ruler reaches, is refused. */
    @Test
    public void rulerWeightUnderTwentyKgIsRefused() throws Exception {
        TestPhone.signIn("13700000703");
        TestPhone.bluetoothOn();
        TestPhone.bindable(WScaleBLEService.class);
        WScale2Activity page = Robolectric.buildActivity(WScale2Activity.class).setup().get();
        page.findViewById(R.id.weight_input_txt).performClick();
        Dialog ruler = ShadowDialog.getLatestDialog();
        ((RulerView) ruler.findViewById(R.id.rulerView)).currentScale = 15f;
        ruler.findViewById(R.id.confirm).performClick();

        assertEquals("体重数值无效", ShadowToast.getTextOfLatestToast());
    }

    /** The page opened again after the day's first weighing: no earlier weight (p_weight null), today's is the first. */
    @Test
    public void pageAfterTheFirstWeighingShowsItAsTheFirstWeight() throws Exception {
        int userId = TestPhone.signIn("13700000702");
        String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        StubServer.seed("signs_day", userId, JSON.parseObject("{\"day\":\"" + today + "\",\"signs\":{\"weight\":\"72.6\"}}"));

        TestPhone.bluetoothOn();
        TestPhone.bindable(WScaleBLEService.class);
        WScale2Activity page = Robolectric.buildActivity(WScale2Activity.class).setup().get();
        TextView first = page.findViewById(R.id.initWeightTxt);
        assertTrue(TestPhone.waitUntil(() -> "72.6".contentEquals(first.getText())));
        assertEquals("————", ((TextView) page.findViewById(R.id.nearestWeightTxt)).getText().toString());
    }

    private static String todaysWeight(int userId, String today) {
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == userId && today.equals(d.getString("day"))) {
                return d.getJSONObject("signs").getString("weight");
            }
        }
        return null;
    }
}
