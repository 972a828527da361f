package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.model.UserBase;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A PDF that the doctor sends (an older file message), tapped in the chat, opens in the app's PDF reader. */
@RunWith(RobolectricTestRunner.class)
public class ChatPdfTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theDoctorsPdfOpensInTheReader() throws Exception {
        int me = ImTestSupport.signInToChat("13900000481", UserBase.ROLE_USER);
        int doctorId = StubServer.createAccount("13900000482", "pw", UserBase.ROLE_DOCTOR);
        V2TIMManager doctor = ImTestSupport.peer(RuntimeEnvironment.getApplication(), doctorId);
        String url = StubServer.baseUrl() + "files/report.pdf";
        byte[] file = new JSONObject().put("businessID", "nt_legacy").put("mt", 5).put("title", "化验单.pdf")
                .put("size", 2048).put("href", url).toString().getBytes(StandardCharsets.UTF_8);
        doctor.messages().sendMessage(doctor.messages().createCustomMessage(file, "[文件]化验单.pdf", null),
                String.valueOf(me), null, 0, false, null, null);

        Activity chat = ImTestSupport.openChat(doctorId, "医生");
        View screen = chat.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "化验单.pdf"));
        assertTrue(ImTestSupport.click(screen, "化验单.pdf", false));
        Intent reader = shadowOf(chat).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(url, reader.getStringExtra("com.nu.extra.url"));
        assertEquals("化验单.pdf", reader.getStringExtra("ID"));
    }
}
