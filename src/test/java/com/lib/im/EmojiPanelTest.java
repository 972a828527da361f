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

/** The face panel's sticker in a class of its own: inside ImChatTest, after the earlier chats of the same JVM, the face panel opened with no
 * group registered (cause not found). */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }


    /** A sticker of the bundled pack, picked in the chat's face panel, reaches the peer as that sticker. */
    @Test
    public void aStickerPickedInTheFacePanelReachesThePeer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.common.core.CommonCoreBootstrap.INSTANCE.onAgreeClicked(app);
        ImTestSupport.waitUntil(com.common.core.session.AgreementReadyState::isDone);
        int me = StubServer.createAccount("13900000025", "pw", UserBase.ROLE_USER);
        com.veltefen.xuser.network.http.LoginHelper.instance().beginManualLogin("13900000025", "pw", "");
        com.veltefen.xuser.network.http.LoginHelper.instance().completeManualLoginSuccess(
                com.veltefen.xuser.network.transport.LoginTransport.login("13900000025", "pw", null).getToken());
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImRegistry.auth().getLoggedInUserId()));
        int dietitianId = StubServer.createAccount("13900000026", "pw", UserBase.ROLE_DIETICIAN);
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
}
