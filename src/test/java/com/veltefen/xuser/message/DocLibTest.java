package com.veltefen.xuser.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.common.core.im.nav.ImTimRouter;
import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.message.activity.DocLibFromChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** MSG-08: an article picked in the doc library opened from a chat is sent into that chat. */
@RunWith(RobolectricTestRunner.class)
public class DocLibTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aPickedArticleReachesThePatient() throws Exception {
        int me = ImTestSupport.signInToChat("13900000111", 4);
        int patientId = StubServer.createAccount("13900000112", "pw", 3);
        V2TIMManager patient = ImTestSupport.peer(RuntimeEnvironment.getApplication(), patientId);
        StubServer.seed("cms_content", 0, new JSONObject().fluentPut("title", "控糖饮食十问")
                .fluentPut("description", "少吃精米白面").fluentPut("url", "https://h5.example/cms/1"));
        Activity chat = ImTestSupport.openChat(patientId, "患者");

        ImTimRouter.openDocLib(chat, null, String.valueOf(patientId));
        DocLibFromChatActivity docs = ImTestSupport.start(shadowOf(chat).getNextStartedActivity());
        ListView list = docs.findViewById(R.id.docListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "控糖饮食十问"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        ImTestSupport.waitUntil(docs::isFinishing);

        V2TIMMessage got = ImTestSupport.lastMessage(patient, me);
        assertTrue(new String(got.getCustomElem().getData(), StandardCharsets.UTF_8).contains("控糖饮食十问"));
    }
}
