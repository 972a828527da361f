package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.LoseWeightFeelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static JSONObject feel(int me) {
        for (JSONObject d : StubServer.records("signs_day")) {
            if (d.getIntValue("userid") == me && "2026-12-01".equals(d.getString("day"))) return d.getJSONObject("feel");
        }
        return null;
    }
}
