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
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** A one-to-one chat between two local users; a group message recalled through the server; the old screens' contact picker. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void messagesTypedInTheChatReachThePeerAndItsReplyShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000002", UserBase.ROLE_USER);
        int dietitianId = StubServer.createAccount("13900000003", "pw", UserBase.ROLE_DIETICIAN);
        V2TIMManager dietitian = ImTestSupport.peer(app, dietitianId);

        ImRegistry.navigation().openC2CChat(app, String.valueOf(dietitianId), "营养师");
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(loadClass(started), started)
                .setup().get();
        ChatView chatView = find(chat.getWindow().getDecorView(), ChatView.class);
        assertNotNull(chatView);

        chatView.getInputLayout().getInputText().setText("今天早餐吃了燕麦");
        clickText(chatView, "发送");

        AtomicReference<V2TIMConversation> received = new AtomicReference<>();
        dietitian.conversations().getConversation("c2c_" + me, new com.tencent.imsdk.v2.V2TIMValueCallback<V2TIMConversation>() {
            @Override public void onSuccess(V2TIMConversation c) { received.set(c); }
            @Override public void onError(int code, String desc) { }
        });
        assertEquals(1, received.get().getUnreadCount());
        assertEquals("今天早餐吃了燕麦", received.get().getLastMessage().getTextElem().getText());

        V2TIMMessage reply = dietitian.messages().createTextMessage("很好，继续保持");
        dietitian.messages().sendMessage(reply, String.valueOf(me), null, 0, false, null, null);
        ImTestSupport.waitUntil(() -> hasText(chatView, "很好，继续保持"));
        assertTrue(hasText(chatView, "很好，继续保持"));
    }

    /** A group message recalled from its long-press menu goes through the server, which revokes it for everyone. */
    @Test
    public void aGroupMessageRecalledThroughTheServerIsRevokedForTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000021", UserBase.ROLE_DIETICIAN);
        V2TIMManager patient = ImTestSupport.peer(app, StubServer.createAccount("13900000022", "pw", UserBase.ROLE_USER));
        com.tencent.imsdk.v2.V2TIMGroupInfo info = new com.tencent.imsdk.v2.V2TIMGroupInfo();
        info.setGroupType("Work");
        info.setGroupName("控糖小组");
        com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo member = new com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo();
        member.setUserID(String.valueOf(me));
        AtomicReference<String> groupId = new AtomicReference<>();
        patient.groups().createGroup(info, java.util.List.of(member), new com.tencent.imsdk.v2.V2TIMValueCallback<String>() {
            @Override public void onSuccess(String id) { groupId.set(id); }
            @Override public void onError(int code, String desc) { }
        });
        ImRegistry.navigation().openGroupChat(app, groupId.get(), "控糖小组");
        Activity chat = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        View screen = chat.getWindow().getDecorView();
        find(screen, ChatView.class).getInputLayout().getInputText().setText("明早空腹测血糖");
        clickText(screen, "发送");
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "明早空腹测血糖"));

        assertTrue(ImTestSupport.click(screen, "明早空腹测血糖", true));
        android.app.AlertDialog menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(java.util.Arrays.asList(shadowOf(menu).getItems()).indexOf("撤回"));
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "你撤回了一条消息"));
        assertTrue(ImTestSupport.shows(screen, "你撤回了一条消息"));
        AtomicReference<V2TIMConversation> seen = new AtomicReference<>();
        patient.conversations().getConversation("group_" + groupId.get(), new com.tencent.imsdk.v2.V2TIMValueCallback<V2TIMConversation>() {
            @Override public void onSuccess(V2TIMConversation c) { seen.set(c); }
            @Override public void onError(int code, String desc) { }
        });
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED, seen.get().getLastMessage().getStatus());
        assertEquals(groupId.get(), StubServer.records("recalled_msg").get(0).getString("tencentGroupId")); // (the server's recall)
    }

    /** The reminder screen's contact picker is the chat kit's friend list; the friend picked there is reminded. */
    @Test
    public void theReminderScreensPickerListsChatFriendsAndThePickedOneIsAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestSupport.signInToChat("13900000023", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000024", "pw", UserBase.ROLE_USER);
        com.tencent.imsdk.v2.V2TIMUserFullInfo profile = new com.tencent.imsdk.v2.V2TIMUserFullInfo();
        profile.setNickname("王阿姨");
        profile.setAllowType(com.tencent.imsdk.v2.V2TIMUserFullInfo.V2TIM_FRIEND_ALLOW_ANY);
        ImTestSupport.peer(app, patientId).setSelfInfo(profile, null);
        com.tencent.imsdk.v2.V2TIMFriendAddApplication add = new com.tencent.imsdk.v2.V2TIMFriendAddApplication(String.valueOf(patientId));
        add.setAddType(com.tencent.imsdk.v2.V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
        V2TIMManager.getFriendshipManager().addFriend(add, null);

        Activity remind = Robolectric.buildActivity(com.veltefen.xuser.mine.activity.SelectRemindUserActivity.class).setup().get();
        android.widget.GridView users = remind.findViewById(com.veltefen.xuser.R.id.userGridView);
        users.performItemClick(null, 0, 0);
        Activity shell = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity picker = ImTestSupport.start(pick);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(picker.getWindow().getDecorView(), "王阿姨"));
        assertTrue(ImTestSupport.click(picker.getWindow().getDecorView(), "王阿姨", false));
        assertTrue(ImTestSupport.click(picker.getWindow().getDecorView(), "确定", false));
        shadowOf(shell).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ImTestSupport.waitUntil(() -> users.getCount() == 2);
        assertTrue(shell.isFinishing());
        assertTrue(hasText(users.getAdapter().getView(0, null, users), "王阿姨"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T hit = find(((ViewGroup) root).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static boolean hasText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
