package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.core.im.ImRegistry;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.veltefen.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Pending, failing: EMO-01 (the face panel shows no tab: no face group is registered by the time it opens) and IM-08 (the group fetch
 * leaves co.management.group empty, so the home preview never binds; was in ImUnreadTest). */
@RunWith(RobolectricTestRunner.class)
public class ImPendingTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }


    /** EMO-01: a sticker of the bundled pack, picked in the chat's face panel, reaches the peer as that sticker. */
    @Test
    public void aStickerPickedInTheFacePanelReachesThePeer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.common.core.CommonCoreBootstrap.INSTANCE.onAgreeClicked(app);
        ImTestSupport.waitUntil(com.common.core.session.AgreementReadyState::isDone);
        int me = ImTestSupport.signInToChat("13900000025", 3);
        int dietitianId = StubServer.createAccount("13900000026", "pw", 4);
        V2TIMManager dietitian = ImTestSupport.peer(app, dietitianId);
        Activity chat = ImTestSupport.openChat(dietitianId, "营养师");
        View screen = chat.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> com.common.core.emoji.EmojiRegistry.facade().isCustomStickerTag("[表情_微笑]"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.findViewsWithText(found, "表情", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(ImTestSupport.click(screen, "表情包", false));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        found.clear();
        screen.findViewsWithText(found, "[表情_微笑]", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();

        ImTestSupport.waitUntil(() -> ImTestSupport.lastMessage(dietitian, me) != null);
        V2TIMMessage sticker = ImTestSupport.lastMessage(dietitian, me);
        assertEquals("[表情_微笑]", new String(sticker.getFaceElem().getData(), java.nio.charset.StandardCharsets.UTF_8));
    }


    /** IM-08: a follow-me patient's home previews the latest three unread messages of the co-management group. */
    @Test
    @org.robolectric.annotation.Config(shadows = {com.veltefen.xuser.RealTabHost.class, com.veltefen.xuser.RealTabSpec.class})
    public void theHomePreviewsTheLatestThreeUnreadMessagesOfTheCoManagementGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.common.core.CommonCoreBootstrap.INSTANCE.onAgreeClicked(app);
        com.veltefen.xuser.network.HttpTaskQueueTest.waitFor(com.common.core.session.AgreementReadyState::isDone);
        int me = StubServer.createAccount("13900000015", "pw", 3);
        StubServer.account(me).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        StubServer.seed("three_group", me, new com.alibaba.fastjson.JSONObject().fluentPut("groupId", 8801).fluentPut("tab_group_name", "三师共管群"));
        com.veltefen.xuser.network.HttpTaskQueueTest.send(new com.veltefen.xuser.network.http.LoginTask("13900000015", "pw"));
        com.veltefen.xuser.common.PreferenceHelper.putInt("isOpenFollowMe", 1);
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImRegistry.auth().getLoggedInUserId()));
        boolean[] fetched = new boolean[1];
        com.veltefen.xuser.common.ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(() -> fetched[0] = true);
        ImTestSupport.waitUntil(() -> fetched[0]);
        V2TIMManager doctor = ImTestSupport.peer(app, StubServer.createAccount("13900000016", "pw", 5));
        com.tencent.imsdk.v2.V2TIMUserFullInfo profile = new com.tencent.imsdk.v2.V2TIMUserFullInfo();
        profile.setNickname("李医生");
        doctor.setSelfInfo(profile, null);
        com.tencent.imsdk.v2.V2TIMGroupInfo info = new com.tencent.imsdk.v2.V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupID("8801");
        info.setGroupName("三师共管群");
        com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo member = new com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo();
        member.setUserID(String.valueOf(me));
        doctor.groups().createGroup(info, java.util.List.of(member), null);
        for (String text : new String[] {"早餐后血糖8.2", "午餐少吃主食", "晚饭后散步半小时", "明天上午复诊"}) {
            doctor.messages().sendMessage(doctor.messages().createTextMessage(text), null, "8801", 0, false, null, null);
        }

        android.app.Activity main = org.robolectric.Robolectric.buildActivity(com.veltefen.xuser.MainTabActivity.class).setup().get();
        android.view.View home = main.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImChatTest.hasText(home, "李医生：明天上午复诊"));
        for (String text : new String[] {"午餐少吃主食", "晚饭后散步半小时", "明天上午复诊"}) {
            assertTrue(com.veltefen.xuser.common.PreferenceHelper.getString("co.management.group"), ImChatTest.hasText(home, "李医生：" + text));
        }
        assertTrue(!ImChatTest.hasText(home, "李医生：早餐后血糖8.2"));
    }
}
