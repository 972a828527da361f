package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.common.core.im.ImRegistry;
import com.common.core.session.PlatformSessionHub;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat session follows the platform session; its push; what session loss tidies up. */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void committedLoginSignsIntoChatWithTheServersUserSigAndClearingSignsOut() throws Exception {
        int userId = ImTestSupport.signIn("13900000001", UserBase.ROLE_USER);

        PlatformSessionHub.notifyCommitted("{\"userId\":" + userId + "}");
        ImTestSupport.waitUntil(() -> String.valueOf(userId).equals(ImRegistry.auth().getLoggedInUserId()));
        assertEquals(String.valueOf(userId), ImRegistry.auth().getLoggedInUserId());

        // An earlier test's main screen may still have a chat sign-in of its own user in flight, so what is checked
        // is that this user is signed out.
        PlatformSessionHub.notifyCleared();
        ImTestSupport.waitUntil(() -> !String.valueOf(userId).equals(ImRegistry.auth().getLoggedInUserId()));
        assertNotEquals(String.valueOf(userId), ImRegistry.auth().getLoggedInUserId());
        assertTrue(ImRegistry.isInstalled());
    }

    /** Signed in, the app registers for offline push; a tapped chat push brings the main screen, which opens that chat. */
    @Test
    public void aTappedChatPushBringsTheMainScreenWhichOpensThatChat() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.common.core.CommonCoreBootstrap.INSTANCE.onAgreeClicked(app);
        ImTestSupport.waitUntil(com.common.core.session.AgreementReadyState::isDone);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        int me = StubServer.createAccount("13900000041", "pw", UserBase.ROLE_USER);
        StubServer.account(me).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        com.veltefen.xuser.network.HttpTaskQueueTest.send(new com.veltefen.xuser.network.http.LoginTask("13900000041", "pw"));
        ImTestSupport.waitUntil(TimPushInstaller.INSTANCE::isPushRegistered);
        assertTrue(TimPushInstaller.INSTANCE.isPushRegistered());
        int doctorId = StubServer.createAccount("13900000042", "pw", UserBase.ROLE_DOCTOR);

        com.tencent.qcloud.tuicore.TUICore.notifyEvent("TIMPushNotifyEvent", "TIMPushNotifyEvent", java.util.Map.of("ext",
                "{\"entity\":{\"chatType\":1,\"sender\":\"" + doctorId + "\",\"nickname\":\"李医生\"}}"));
        ImTestSupport.waitUntil(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null);
        org.robolectric.Robolectric.buildActivity(com.veltefen.xuser.MainTabActivity.class).setup();
        android.content.Intent[] chat = new android.content.Intent[1];
        ImTestSupport.waitUntil(() -> {
            for (android.content.Intent i = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity(); i != null;
                 i = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) {
                if (i.hasExtra("chatId")) chat[0] = i;
            }
            return chat[0] != null;
        });
        assertEquals(String.valueOf(doctorId), chat[0].getStringExtra("chatId"));
    }

    /** The account signing in on another phone ends the call in progress and closes the open chat pages. */
    @Test
    public void signingInOnAnotherPhoneEndsTheCallAndClosesTheChatPages() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000043", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000044", "pw", UserBase.ROLE_USER);
        com.tencent.imsdk.v2.V2TIMManager patient = ImTestSupport.peer(app, patientId);
        java.util.List<String> signals = new java.util.ArrayList<>();
        patient.messages().addAdvancedMsgListener(new com.tencent.imsdk.v2.V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(com.tencent.imsdk.v2.V2TIMMessage msg) {
                signals.add(new String(msg.getCustomElem().getData(), java.nio.charset.StandardCharsets.UTF_8));
            }
        });
        android.app.Activity chat = ImTestSupport.openChat(patientId, "患者");
        java.util.ArrayList<android.view.View> more = new java.util.ArrayList<>();
        chat.getWindow().getDecorView().findViewsWithText(more, "更多", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        more.get(0).performClick();
        ImTestSupport.click(chat.getWindow().getDecorView(), chat.getString(R.string.callkit_audio_call), false);
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.app.Activity call = ImTestSupport.start(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> signals.size() == 1);

        ImTestSupport.peer(app, me);
        ImTestSupport.waitUntil(() -> chat.isFinishing() && call.isFinishing());
        assertTrue(chat.isFinishing());
        assertTrue(call.isFinishing());
    }

    /** A follow-me patient's home previews the latest three unread messages of the co-management group. */
    @Test
    public void theHomePreviewsTheLatestThreeUnreadMessagesOfTheCoManagementGroup() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.common.core.CommonCoreBootstrap.INSTANCE.onAgreeClicked(app);
        com.veltefen.xuser.network.HttpTaskQueueTest.waitFor(com.common.core.session.AgreementReadyState::isDone);
        int me = StubServer.createAccount("13900000015", "pw", UserBase.ROLE_USER);
        StubServer.account(me).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        StubServer.seed("three_group", me, new com.alibaba.fastjson.JSONObject().fluentPut("groupId", 8801).fluentPut("tab_group_name", "三师共管群"));
        com.veltefen.xuser.network.http.LoginHelper.instance().beginManualLogin("13900000015", "pw", "");
        com.veltefen.xuser.network.http.LoginHelper.instance().completeManualLoginSuccess(
                com.veltefen.xuser.network.transport.LoginTransport.login("13900000015", "pw", null).getToken());
        com.veltefen.xuser.common.PreferenceHelper.putInt("isOpenFollowMe", 1);
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImRegistry.auth().getLoggedInUserId()));
        boolean[] fetched = new boolean[1];
        com.veltefen.xuser.common.ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(() -> fetched[0] = true);
        ImTestSupport.waitUntil(() -> fetched[0]);
        com.tencent.imsdk.v2.V2TIMManager doctor = ImTestSupport.peer(app, StubServer.createAccount("13900000016", "pw", UserBase.ROLE_DOCTOR));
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
