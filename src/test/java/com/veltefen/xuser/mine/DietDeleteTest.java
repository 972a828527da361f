package com.veltefen.xuser.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.DietFoodShowActivity;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A food deleted from a meal. Its own class, so its own JVM: the diet screens of DietTest's cases stay
 * registered for every reply, and one of them may fetch its own day into HealthDiaryActivity's meal lists,
 * which this list is read from, while this case runs.
 */
@RunWith(RobolectricTestRunner.class)
public class DietDeleteTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** Of two breakfast foods logged without a photo, the one deleted goes and the other stays listed. */
    @Test
    public void deletingOneFoodKeepsTheOther() throws Exception {
        int me = MineTestSupport.signIn("delete@test", 0);
        StubServer.seed("signs_day", me, JSON.parseObject("{\"day\":\"2026-12-11\",\"signs\":{},\"eating\":{\"breakfast\":["
                + "{\"id\":\"1\",\"foodname\":\"rice\",\"img\":\"\",\"food\":{\"id\":\"7\"}},"
                + "{\"id\":\"2\",\"foodname\":\"egg\",\"img\":\"\",\"food\":{\"id\":\"8\"}}],"
                + "\"lunch\":[],\"dinner\":[],\"other\":[]},\"sport\":[]}"));
        Robolectric.buildActivity(HealthDiaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HealthDiaryActivity.class).putExtra("DATE", "2026-12-11")).setup();
        MineTestSupport.waitUntil(() -> HealthDiaryActivity.breakfast.length() == 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietFoodShowActivity.class)
                .putExtra("DIET", "早餐").putExtra("DAY", "2026-12-11").putExtra("USERID", "" + me);
        DietFoodShowActivity show = Robolectric.buildActivity(DietFoodShowActivity.class, intent).setup().get();
        ListView rows = show.findViewById(R.id.hd_diet_food_show_listview);
        MineTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.hd_my_diet_food_delete).performClick(); // egg
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("rice", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.hd_my_diet_food_name)).getText().toString());
    }
}
