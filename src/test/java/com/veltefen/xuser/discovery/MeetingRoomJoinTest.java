package com.veltefen.xuser.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user joins a listed meeting room, and the room opens as its group chat. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomJoinTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aListedRoomIsJoinedAndOpensItsChat() throws Exception {
        int owner = StubServer.createAccount("13900000073", "pw", UserBase.ROLE_DIETICIAN);
        // a room that the owner opened to all (created on the owner's phone)
        StubServer.seed("group", owner, new JSONObject().fluentPut("group_name", "控糖交流室").fluentPut("group_description", "每周五晚答疑").fluentPut("photo", "").fluentPut("type", 1).fluentPut("status", 0)
                .fluentPut("open_flag", 1).fluentPut("auth", 0).fluentPut("notice", "")
                .fluentPut("members", new JSONArray().fluentAdd(new JSONObject().fluentPut("userid", owner).fluentPut("identity", 1))));

        int guest = ScreenTestSupport.logIn("13900000074", StubServer.createAccount("13900000074", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        HealthMeetingRoomListActivity rooms = Robolectric.buildActivity(HealthMeetingRoomListActivity.class).setup().get();
        View screen = rooms.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "控糖交流室"));
        assertTrue(ImTestSupport.click(screen, "控糖交流室", false));
        assertTrue(ImTestSupport.clickInDialog("加入"));

        ImTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JSONObject room = StubServer.records("group").stream().filter(g -> "控糖交流室".equals(g.getString("group_name"))).findFirst().get();
        assertEquals(room.getString("id"), chat.getStringExtra("chatId"));
        assertTrue(room.getJSONArray("members").toJSONString().contains("\"userid\":" + guest));
    }
}
