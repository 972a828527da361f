package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.common.core.im.ImRegistry;
import com.common.core.im.model.TimSendResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What older screens send through the legacy bridge (legacy msgType + body) arrives as the SDK's own
 * message kinds: text as text, a link (mt 5) as an nt_legacy custom message with its body and a summary.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyMessageConversionTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void legacyTextAndLinkBecomeTextAndNtLegacyCustomMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000021", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000022", "pw", UserBase.ROLE_USER);
        V2TIMManager patient = ImTestSupport.peer(app, patientId);
        String to = String.valueOf(patientId);

        AtomicReference<TimSendResult> text = new AtomicReference<>();
        ImRegistry.messaging().sendOutboundForLegacyBridge(false, to, 1, "记得喝水", null, null, r -> { text.set(r); return null; });
        AtomicReference<TimSendResult> link = new AtomicReference<>();
        ImRegistry.messaging().sendOutboundForLegacyBridge(false, to, 5,
                "{\"url\":\"https://h5.example/article/7\",\"title\":\"控糖饮食\"}", null, null, r -> { link.set(r); return null; });
        ImTestSupport.waitUntil(() -> text.get() != null && link.get() != null);
        assertTrue(text.get().getSuccess() && link.get().getSuccess());

        AtomicReference<List<V2TIMMessage>> history = new AtomicReference<>();
        patient.messages().getC2CHistoryMessageList(String.valueOf(me), 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override public void onSuccess(List<V2TIMMessage> list) { history.set(list); }
            @Override public void onError(int code, String desc) { }
        });
        V2TIMMessage linkMsg = history.get().get(0);
        V2TIMMessage textMsg = history.get().get(1);
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, textMsg.getElemType());
        assertEquals("记得喝水", textMsg.getTextElem().getText());
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, linkMsg.getElemType());
        JSONObject payload = new JSONObject(new String(linkMsg.getCustomElem().getData(), StandardCharsets.UTF_8));
        assertEquals("nt_legacy", payload.getString("businessID"));
        assertEquals(5, payload.getInt("mt"));
        assertEquals("https://h5.example/article/7", payload.optString("href", payload.optString("url")));
        assertEquals("[链接]控糖饮食", linkMsg.getCustomElem().getDescription());
    }

    @Test
    public void aLegacyFileCardShowsNoDetailsFooter() throws Exception {
        ImTestSupport.signInToChat("13900000023", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000024", "pw", UserBase.ROLE_USER);
        AtomicReference<TimSendResult> file = new AtomicReference<>();
        ImRegistry.messaging().sendOutboundForLegacyBridge(false, String.valueOf(patientId), 5,
                "{\"url\":\"https://h5.example/files/7.pdf\",\"title\":\"化验单.pdf\",\"size\":2048}", null, null, r -> { file.set(r); return null; });
        ImTestSupport.waitUntil(() -> file.get() != null);

        Activity chat = ImTestSupport.openChat(patientId, "患者");
        ImTestSupport.waitUntil(() -> chat.findViewById(com.lib.im.R.id.nt_legacy_footer) != null);
        assertEquals("文件", ((android.widget.TextView) chat.findViewById(com.lib.im.R.id.nt_legacy_badge)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(com.lib.im.R.id.nt_legacy_footer).getVisibility());
    }
}
