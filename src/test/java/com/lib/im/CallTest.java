package com.lib.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The nutritionist places a voice call from the chat's "more" panel; it rings the patient and is hung up. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aCallPlacedFromTheChatRingsThePatientAndIsHungUp() throws Exception {
        ImTestSupport.signInToChat("13900000131", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000132", "pw", UserBase.ROLE_USER);
        V2TIMManager patient = ImTestSupport.peer(RuntimeEnvironment.getApplication(), patientId);
        List<String> signals = new ArrayList<>();
        patient.messages().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                signals.add(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
            }
        });
        Activity chat = ImTestSupport.openChat(patientId, "患者");

        ArrayList<View> more = new ArrayList<>();
        chat.getWindow().getDecorView().findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        more.get(0).performClick();
        assertTrue(ImTestSupport.click(chat.getWindow().getDecorView(), chat.getString(R.string.callkit_audio_call), false));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity call = ImTestSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View page = call.getWindow().getDecorView();
        assertTrue(ImTestSupport.shows(page, "等待对方接受邀请"));
        ImTestSupport.waitUntil(() -> signals.size() == 1);
        assertTrue(signals.get(0).contains("\"invite\""));

        ImTestSupport.click(page, "挂断", false);
        ImTestSupport.waitUntil(() -> signals.size() == 2);
        assertTrue(call.isFinishing());
        assertTrue(signals.get(1).contains("\"cancel\""));
    }
}
