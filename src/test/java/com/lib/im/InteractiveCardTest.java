package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A weight card sent by the dietitian is filled in the patient's chat and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveCardTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void patientSubmitsTheWeightCardAndTheSignsAndTheCardResultReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000031", UserBase.ROLE_USER);
        int dietitianId = StubServer.createAccount("13900000032", "pw", UserBase.ROLE_DIETICIAN);
        V2TIMManager dietitian = ImTestSupport.peer(app, dietitianId);
        org.json.JSONObject card = new org.json.JSONObject()
                .put("businessID", "nt_interactive_card").put("cardId", 777).put("cardType", 101).put("status", 1)
                .put("operableUserId", String.valueOf(me)).put("fromType", 1).put("fromId", String.valueOf(dietitianId))
                .put("body", new org.json.JSONObject().put("title", "每日体重登记").put("content", "请输入今日体重(kg)")
                        .put("config", new org.json.JSONObject().put("defaultWeight", 65.2)))
                .put("submission", org.json.JSONObject.NULL);
        dietitian.messages().sendMessage(dietitian.messages().createCustomMessage(
                card.toString().getBytes(StandardCharsets.UTF_8), "[互动] 每日体重登记", null),
                String.valueOf(me), null, 0, false, null, null);

        Activity chat = ImTestSupport.openChat(dietitianId, "营养师");
        ImTestSupport.waitUntil(() -> chat.findViewById(com.lib.im.R.id.nt_weight_card_submit) != null);
        View submit = chat.findViewById(com.lib.im.R.id.nt_weight_card_submit);
        assertNotNull(submit);
        chat.findViewById(com.lib.im.R.id.nt_weight_card_plus).performClick();
        submit.performClick();

        ImTestSupport.waitUntil(() -> !StubServer.records("im_card").isEmpty());
        List<JSONObject> cards = StubServer.records("im_card");
        assertEquals(777, cards.get(cards.size() - 1).getIntValue("cardId"));
        List<JSONObject> days = StubServer.records("signs_day");
        assertEquals("65.3", days.get(days.size() - 1).getJSONObject("signs").getString("weight"));
    }
}
