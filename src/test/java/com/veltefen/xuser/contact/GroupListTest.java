package com.veltefen.xuser.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.core.im.ImRegistry;
import com.common.core.im.host.ImThreeDoctorsCreateParams;
import com.lib.im.ImTestSupport;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.contact.activity.GroupActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** My groups are listed, and a tap opens the group's chat with its messages; a group's face is changed; a co-management group is created. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the chat kit keeps the app of the first chat sign-in: the chat-opening test runs first
public class GroupListTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aListedGroupOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000171", StubServer.createAccount("13900000171", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER));
        int ownerId = StubServer.createAccount("13900000172", "pw", UserBase.ROLE_DIETICIAN);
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

    /** A group's face picked on its profile page is uploaded, shown by the chat group and told to the platform group. */
    @Test
    public void theGroupFacePickedOnItsProfileReachesThePlatformGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000173", StubServer.createAccount("13900000173", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN));
        JSONObject group = StubServer.seed("group", me, new JSONObject().fluentPut("group_name", "控糖小组").fluentPut("type", 0)
                .fluentPut("status", 0).fluentPut("members", new JSONArray()));
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupID(group.getString("id"));
        info.setGroupName("控糖小组");
        V2TIMManager.getGroupManager().createGroup(info, null, null);

        ImRegistry.navigation().openGroupInfo(app, group.getString("id"));
        Activity profile = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(profile.getWindow().getDecorView(), "群头像"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the picker's double-tap guard
        assertTrue(ImTestSupport.click(profile.getWindow().getDecorView(), "群头像", false));
        Intent pickIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity pick = ImTestSupport.start(pickIntent);
        File photo = new File(app.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCutPath(photo.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        ImTestSupport.waitUntil(pick::isFinishing);
        String face = shadowOf(pick).getResultIntent().getStringExtra("im_group_avatar_face_url");
        shadowOf(profile).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        ImTestSupport.waitUntil(() -> face.equals(group.getString("photo")));
        assertEquals(face, group.getString("photo"));
    }

    /** A dietitian creates a customer's co-management group with the doctor; a second one for the customer is refused. */
    @Test
    public void theCoManagementGroupOfACustomerIsCreatedOnce() throws Exception {
        int nutritionist = ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000174", StubServer.createAccount("13900000174", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN));
        int customer = StubServer.createAccount("13900000175", "pw", UserBase.ROLE_USER);
        int doctor = StubServer.createAccount("13900000176", "pw", UserBase.ROLE_DOCTOR);
        ImThreeDoctorsCreateParams params = new ImThreeDoctorsCreateParams("三师共管群", customer, nutritionist, doctor, 0, List.of(), 1, "");
        AtomicReference<String> created = new AtomicReference<>();
        AtomicReference<String> refused = new AtomicReference<>();
        assertTrue(ImRegistry.createThreeDoctorsGroup(params, (ok, groupId, error) -> created.set(ok ? groupId : "failed: " + error)));
        ImTestSupport.waitUntil(() -> created.get() != null);
        JSONObject group = StubServer.records("group").stream().filter(g -> created.get().equals(g.getString("id"))).findFirst().get();
        assertEquals("三师共管群", group.getString("group_name"));
        assertEquals(3, group.getJSONArray("members").size());
        assertEquals(1, DAOFactory.getInstance().getGroupDAO().getGroup(Integer.parseInt(created.get())).co_management);

        ImRegistry.createThreeDoctorsGroup(params, (ok, groupId, error) -> refused.set(ok ? groupId : error));
        ImTestSupport.waitUntil(() -> refused.get() != null);
        assertEquals("创建失败，当前客户已存在三师共管群", refused.get());
    }
}
