package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.message.activity.QuickReplyActivity;
import com.veltefen.xuser.model.UserBase;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * In a chat: an older link card opens its page, with no download, and a file's page offers one, a Markdown text shows rendered, the shortcut bar
 * over the input opens the quick replies, and an incoming call rings, is answered and ends.
 * One test: the chat kit keeps the first test's application.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theDoctorsLinkCardMarkdownNoteAndCallReachTheNutritionist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000461", UserBase.ROLE_DIETICIAN);
        int doctorId = StubServer.createAccount("13900000462", "pw", UserBase.ROLE_DOCTOR);
        V2TIMManager doctor = ImTestSupport.peer(app, doctorId);
        String link = new JSONObject().put("businessID", "nt_legacy").put("mt", 5).put("title", "控糖食谱")
                .put("intro", "一周菜单").put("href", "https://h5.example/recipe").put("icon", "").toString();
        doctor.messages().sendMessage(doctor.messages().createCustomMessage(link.getBytes(StandardCharsets.UTF_8), "[链接]控糖食谱", null),
                String.valueOf(me), null, 0, false, null, null);
        String file = new JSONObject().put("businessID", "nt_legacy").put("mt", 5).put("title", "饮食清单.txt")
                .put("size", 2048).put("href", StubServer.baseUrl() + "files/list.txt").toString();
        doctor.messages().sendMessage(doctor.messages().createCustomMessage(file.getBytes(StandardCharsets.UTF_8), "[文件]饮食清单.txt", null),
                String.valueOf(me), null, 0, false, null, null);
        doctor.messages().sendMessage(doctor.messages().createTextMessage("**少吃精米白面**"), String.valueOf(me), null, 0, false, null, null);

        Activity chat = ImTestSupport.openChat(doctorId, "医生");
        View screen = chat.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "少吃精米白面"));
        assertTrue(ImTestSupport.shows(screen, "少吃精米白面"));

        assertTrue(ImTestSupport.click(screen, "控糖食谱", false));
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("https://h5.example/recipe"));
        // the link's page offers no download; a file's page (a text file) offers it with the file's size
        assertFalse(ImTestSupport.start(page).findViewById(R.id.download).isShown());
        assertTrue(ImTestSupport.click(screen, "饮食清单.txt", false));
        Activity filePage = ImTestSupport.start(shadowOf(chat).getNextStartedActivity());
        assertTrue(filePage.findViewById(R.id.download).isShown() && filePage.findViewById(R.id.fileSize).isShown());

        assertTrue(ImTestSupport.click(screen, "快捷回复", false));
        assertEquals(QuickReplyActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // The doctor calls; the call rings here, is answered, and its page closes when the doctor hangs up
        List<String> signals = new ArrayList<>();
        doctor.messages().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (msg.getCustomElem() != null) signals.add(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
            }
        });
        callSignal(doctor, me, "invite");
        ImTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity call = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        View ringing = call.getWindow().getDecorView();
        assertTrue(ImTestSupport.shows(ringing, doctorId + " 邀请你进行语音通话"));
        assertTrue(ImTestSupport.click(ringing, "接听", false));
        ImTestSupport.waitUntil(() -> !signals.isEmpty());
        assertTrue(signals.get(0).contains("\"accept\""));
        assertTrue(ImTestSupport.shows(ringing, "语音通话中"));
        callSignal(doctor, me, "hangup");
        ImTestSupport.waitUntil(call::isFinishing);
        assertTrue(call.isFinishing());
    }

    /** Sends a call signal from the peer's phone, as its call kit does. */
    private static void callSignal(V2TIMManager from, int to, String action) throws Exception {
        byte[] data = new JSONObject().put("businessID", "av_call").put("action", action).put("callId", "call-16")
                .put("inviter", from.getLoginUser()).put("invitees", new org.json.JSONArray().put(String.valueOf(to)))
                .put("groupId", "").put("mediaType", "Audio").toString().getBytes(StandardCharsets.UTF_8);
        from.messages().sendMessage(from.messages().createCustomMessage(data), String.valueOf(to), null, 0, true, null, null);
    }
}
