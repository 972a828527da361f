package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.LoseWeightFeelActivity;
import com.veltefen.xuser.mine.health.RegisterBloodFatActivity;
import com.veltefen.xuser.mine.health.SleepInputActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Health records that a day of the diary holds, entered from their screens and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** MN-30: the day's weight-loss feeling reaches the server with its day. */
    @Test
    public void feelingIsSavedForItsDay() throws Exception {
        int me = MineTestSupport.signIn("feel@test", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoseWeightFeelActivity.class)
                .putExtra("DAY", "2026-12-01").putExtra("baofugan", 2);
        LoseWeightFeelActivity screen = Robolectric.buildActivity(LoseWeightFeelActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.lose_weight_feel_edittext)).setText("good");
        screen.findViewById(R.id.rightTxtBtn).performClick();

        MineTestSupport.waitUntil(() -> feel(me) != null);
        JSONObject feel = feel(me);
        assertEquals("good", feel.getString("feel"));
        assertEquals(2, feel.getIntValue("satiety"));
    }

    /** MN-38: a blood fat reading picked on the ruler reaches the server as a type-2 record. */
    @Test
    public void bloodFatIsRecorded() throws Exception {
        int me = MineTestSupport.signIn("fat@test", 0);
        RegisterBloodFatActivity screen = Robolectric.buildActivity(RegisterBloodFatActivity.class).setup().get();
        screen.findViewById(R.id.blood_fat_9).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();

        MineTestSupport.waitUntil(() -> disease(me) != null);
        assertEquals(2, disease(me).getIntValue("type"));
        assertEquals(6.0, disease(me).getJSONObject("values").getDoubleValue("cholesterol"), 0.001);
    }

    /** MN-41: last night's sleep goes to the CGM API and is confirmed on screen. */
    @Test
    public void sleepIsRecorded() throws Exception {
        int me = MineTestSupport.signIn("sleep@test", 0);
        SleepInputActivity screen = Robolectric.buildActivity(SleepInputActivity.class).setup().get();
        screen.findViewById(R.id.time).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).onClick(null, DialogInterface.BUTTON_POSITIVE);
        ((EditText) screen.findViewById(R.id.duration)).setText("7.5");
        screen.findViewById(R.id.saveBtn).performClick();

        MineTestSupport.waitUntil(() -> "登记成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = null;
        for (JSONObject d : StubServer.records("sleep")) if (d.getIntValue("userid") == me) kept = d;
        assertEquals("7.5", kept.getString("sleepHour"));
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
    }

    private static JSONObject disease(int me) {
        for (JSONObject d : StubServer.records("disease")) if (d.getIntValue("userid") == me) return d;
        return null;
    }

    private static JSONObject feel(int me) {
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == me && "2026-12-01".equals(d.getString("day"))) return d.getJSONObject("feel");
        }
        return null;
    }
}
