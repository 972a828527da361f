package com.veltefen.xuser.contact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.contact.activity.GroupActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** CON-07: my groups are listed, and a tap opens the group's chat with its messages. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aListedGroupOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000171", StubServer.createAccount("13900000171", "pw", 3), 3));
        int ownerId = StubServer.createAccount("13900000172", "pw", 4);
        long now = System.currentTimeMillis() / 1000;
        JSONObject group = StubServer.seed("group", ownerId, new JSONObject().fluentPut("group_name", "减脂小组")
                .fluentPut("dieter_userid", "").fluentPut("type", 0).fluentPut("status", 0).fluentPut("notice", "")
                .fluentPut("create_time", now).fluentPut("update_time", now).fluentPut("members", new JSONArray(List.of(
                        new JSONObject().fluentPut("userid", me).fluentPut("msg_notip", "0").fluentPut("group_nickname", "")))));
        V2TIMManager owner = ImTestSupport.peer(app, ownerId);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupID(group.getString("id"));
        info.setGroupName("减脂小组");
        V2TIMCreateGroupMemberInfo member = new V2TIMCreateGroupMemberInfo();
        member.setUserID(String.valueOf(me));
        owner.groups().createGroup(info, List.of(member), null);
        owner.messages().sendMessage(owner.messages().createTextMessage("今晚八点答疑"), null, group.getString("id"), 0, false, null, null);

        GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.groupList);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "减脂小组"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ImTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity chat = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(chat.getWindow().getDecorView(), "今晚八点答疑"));
        assertTrue(ImTestSupport.shows(chat.getWindow().getDecorView(), "今晚八点答疑"));
    }
}
