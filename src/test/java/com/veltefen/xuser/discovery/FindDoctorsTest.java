package com.veltefen.xuser.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DIS-09: the nearby-doctors scene lists a doctor near the user; a tap opens the doctor's page. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aNearbyDoctorIsListedAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestSupport.signIn("13900000181", 3);
        int doctor = StubServer.createAccount("13900000182", "pw", 5);
        StubServer.account(doctor).put("realname", "李医生");
        StubServer.seed("location", doctor, new JSONObject().fluentPut("lat", 31.23).fluentPut("lon", 121.47));
        PreferenceHelper.putString("user.location.latitude", "31.22");
        PreferenceHelper.putString("user.location.lontitude", "121.46");

        LocalJumpUtils.jumpView(app, new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":27}}"));
        ShowNearDoctorsActivity near = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ListView list = near.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "李医生"));
        assertTrue(ImTestSupport.shows(list, "李医生"));
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent page = shadowOf(near).getNextStartedActivity();
        assertEquals(DoctorInfo3Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(doctor, ((User) page.getSerializableExtra("com.nu.extra.user")).userId);
    }
}
