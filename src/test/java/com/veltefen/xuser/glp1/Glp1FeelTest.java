package com.veltefen.xuser.glp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.glp1.activity.Glp1Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** DEV-23: on the GLP-1 page the user picks a side effect from the server's list; the feel is recorded. */
@RunWith(RobolectricTestRunner.class)
public class Glp1FeelTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void pickedSideEffectIsRecorded() throws Exception {
        int userId = TestPhone.signIn("13700000401");
        StubServer.seed("code", 0, JSON.parseObject("{\"type\":\"1099\",\"code\":3,\"codeName\":\"恶心\"}"));
        StubServer.seed("code", 0, JSON.parseObject("{\"type\":\"1099\",\"code\":7,\"codeName\":\"腹胀\"}"));
        StubServer.seed("glp_home", 0, JSON.parseObject("{\"videoImg\":\"\",\"videoUrl\":\"\",\"userGuide\":\"\"}"));

        Glp1Activity page = Robolectric.buildActivity(Glp1Activity.class).setup().get();
        TextView feel = page.findViewById(R.id.disease_txt);
        assertTrue(TestPhone.waitUntil(() -> "请选择".contentEquals(feel.getText()))); // options, medication, home
        page.showBottomSheet(null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup chips = sheet.findViewById(R.id.feel_layout);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if ("腹胀".contentEquals(((TextView) chips.getChildAt(i)).getText())) chips.getChildAt(i).performClick();
        }
        sheet.findViewById(R.id.confirm).performClick();

        assertTrue(TestPhone.waitUntil(() -> !feels(userId).isEmpty()));
        JSONObject effects = JSON.parseObject(feels(userId).get(0).getString("sideEffects"));
        assertEquals("[7]", effects.getJSONArray("effects").toJSONString());
        assertTrue(TestPhone.waitUntil(() -> "腹胀".contentEquals(feel.getText()))); // read back on the page
    }

    private static List<JSONObject> feels(int userId) {
        return StubServer.records("glp_feel").stream().filter(f -> f.getIntValue("userid") == userId).toList();
    }
}
