package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.common.core.im.ImRegistry;
import com.lib.im.interactivecard.InteractiveCardMessageBean;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** MSG-11: a weight card sent by the dietitian is filled in the patient's chat and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveCardTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void patientSubmitsTheWeightCardAndTheSignsAndTheCardResultReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000031", 3);
        int dietitianId = StubServer.createAccount("13900000032", "pw", 4);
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

        ImRegistry.navigation().openC2CChat(app, String.valueOf(dietitianId), "营养师");
        Intent started = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity chat = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started)
                .setup().visible().get();
        ImTestSupport.waitUntil(() -> chat.findViewById(com.lib.im.R.id.nt_weight_card_submit) != null);
        dump(chat.getWindow().getDecorView(), "");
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

    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "") + t + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
