package com.veltefen.xuser.discovery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** DIS-09: the nearby-doctors scene lists a doctor near the user. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aNearbyDoctorIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestSupport.signIn("13900000181", 3);
        int doctor = StubServer.createAccount("13900000182", "pw", 5);
        StubServer.account(doctor).put("realname", "李医生");
        StubServer.seed("location", doctor, new JSONObject().fluentPut("lat", 31.23).fluentPut("lon", 121.47));
        PreferenceHelper.putString("user.location.latitude", "31.22");
        PreferenceHelper.putString("user.location.lontitude", "121.46");

        // the screen applies results only while it is the task's top activity, as the host reports it
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, ShowNearDoctorsActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(top));
        LocalJumpUtils.jumpView(app, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":27}}"));
        ShowNearDoctorsActivity near = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ListView list = near.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "李医生"));
        assertTrue(ImTestSupport.shows(list, "李医生"));
    }
}
