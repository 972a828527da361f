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

/** MSG-02: a one-to-one chat opened through the navigation facade, between two local users. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void messagesTypedInTheChatReachThePeerAndItsReplyShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000002", 3);
        int dietitianId = StubServer.createAccount("13900000003", "pw", 4);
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
