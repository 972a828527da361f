package com.veltefen.xuser.glp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veltefen.stub.device.TestPhone;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.glp1.activity.Glp1Activity;
import com.veltefen.xuser.glp1.activity.Glp1PlanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The GLP-1 page shows the recommended daily energy; its plan link shows how the dietitian's plan makes it up;
 * the user's injection records take the place of the intro video.
 */
@RunWith(RobolectricTestRunner.class)
public class Glp1PlanTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void recommendedEnergyAndItsPlan() throws Exception {
        int userId = TestPhone.signIn("13700000709");
        StubServer.seed("phaseweight", userId, JSON.parseObject("{\"plan_calorie\":1450}"));
        StubServer.seed("glp_home", 0, JSON.parseObject("{\"videoImg\":\"\",\"videoUrl\":\"\",\"userGuide\":\"\"}"));
        StubServer.seed("glp_plan", userId, JSON.parseObject("{\"content\":\"早餐350千卡，午餐550千卡，晚餐450千卡，加餐100千卡\"}"));

        Glp1Activity page = Robolectric.buildActivity(Glp1Activity.class).setup().get();
        TextView energy = page.findViewById(R.id.txt_1);
        assertTrue(TestPhone.waitUntil(() -> "推荐每日能量摄入1450".contentEquals(energy.getText())));

        page.toPlan(null);
        Glp1PlanActivity plan = Robolectric.buildActivity(Glp1PlanActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView text = plan.findViewById(R.id.text);
        assertTrue(TestPhone.waitUntil(() -> text.getText().toString().startsWith("早餐350千卡")));
        plan.findViewById(R.id.btn).performClick();
        assertTrue(plan.isFinishing());
    }

    @Test
    public void injectionRecordsTakeThePlaceOfTheVideo() throws Exception {
        int userId = TestPhone.signIn("13700000711");
        StubServer.seed("glp_home", 0, JSON.parseObject("{\"videoImg\":\"\",\"videoUrl\":\"\",\"userGuide\":\"\"}"));
        StubServer.seed("glp_drug", userId, JSON.parseObject("{\"dosage\":2,\"status\":1,\"params\":{\"mothDay\":\"12-08\",\"hourMinute\":\"08:30\"}}"));
        StubServer.seed("glp_drug", userId, JSON.parseObject("{\"status\":3,\"isLastRegister\":1,\"params\":{\"mothDay\":\"12-15\",\"hourMinute\":\"09:00\"}}"));

        Glp1Activity page = Robolectric.buildActivity(Glp1Activity.class).setup().get();
        AdapterView<?> records = page.findViewById(R.id.horizon_listview);
        assertTrue(TestPhone.waitUntil(() -> records.getAdapter() != null));
        assertEquals(2, records.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.video_layout).getVisibility());
        View given = records.getAdapter().getView(1, null, records); // the server lists the latest first
        assertEquals("2mg", ((TextView) given.findViewById(R.id.value)).getText().toString());
        assertEquals("12-08", ((TextView) given.findViewById(R.id.date)).getText().toString());
        View next = records.getAdapter().getView(0, null, records); // the next one, not yet given: no dose shown
        assertEquals(View.INVISIBLE, next.findViewById(R.id.value).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.image).getVisibility());
    }
}
