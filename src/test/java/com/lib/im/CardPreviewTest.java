package com.lib.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card keyword typed in a chat is sent as that card, not as text, and shows as the card. */
@RunWith(RobolectricTestRunner.class)
public class CardPreviewTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aKeywordIsSentAsItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000010", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000011", "pw", UserBase.ROLE_USER);
        V2TIMManager patient = ImTestSupport.peer(app, patientId);
        Activity chat = ImTestSupport.openChat(patientId, "患者");
        ChatView chatView = ImTestSupport.find(chat.getWindow().getDecorView(), ChatView.class);

        chatView.getInputLayout().getInputText().setText("weight");
        ImTestSupport.click(chatView, "发送", false);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(chatView, "每日体重登记"));
        assertTrue(ImTestSupport.shows(chatView, "每日体重登记"));
        assertNotNull(ImTestSupport.lastMessage(patient, me).getCustomElem());
    }
}
