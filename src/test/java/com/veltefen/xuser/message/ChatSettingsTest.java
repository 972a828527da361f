package com.veltefen.xuser.message;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The settings of a one-to-one chat, opened from the chat's title bar, pin and mute the conversation in chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theChatSettingsPinAndMuteTheConversation() throws Exception {
        ImTestSupport.signInToChat("13900000004", UserBase.ROLE_USER);
        int doctorId = StubServer.createAccount("13900000005", "pw", UserBase.ROLE_DOCTOR);
        Activity chat = ImTestSupport.openChat(doctorId, "医生");

        // the title bar's button opens the chat's info page, whose settings row opens the app's settings
        ChatView chatView = ImTestSupport.find(chat.getWindow().getDecorView(), ChatView.class);
        ImTestSupport.waitUntil(() -> chatView.getTitleBar().getRightIcon().hasOnClickListeners());
        chatView.getTitleBar().getRightIcon().performClick();
        Activity info = ImTestSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(info.getWindow().getDecorView(), "聊天设置"));
        assertTrue(ImTestSupport.click(info.getWindow().getDecorView(), "聊天设置", false));
        Activity route = ImTestSupport.start(shadowOf(info).getNextStartedActivity());
        Activity settings = ImTestSupport.start(shadowOf(route).getNextStartedActivity());
        settings.findViewById(R.id.pinChk).performClick();
        settings.findViewById(R.id.dndChk).performClick();

        AtomicReference<V2TIMConversation> mine = new AtomicReference<>();
        V2TIMManager.getConversationManager().getConversation("c2c_" + doctorId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override public void onSuccess(V2TIMConversation c) { mine.set(c); }
            @Override public void onError(int code, String desc) { }
        });
        assertTrue(mine.get().isPinned());
        assertNotEquals(V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE, mine.get().getRecvOpt());
    }
}
