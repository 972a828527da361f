package com.lib.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;

import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** ASR-02: a voice message turned to text from its long-press menu shows the recognised text under it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceToTextTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theRecognisedTextShowsUnderTheVoiceMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000141", 3);
        int dietitianId = StubServer.createAccount("13900000142", "pw", 4);
        V2TIMManager dietitian = ImTestSupport.peer(app, dietitianId);
        File clip = new File(app.getCacheDir(), "clip.m4a");
        Files.write(clip.toPath(), new byte[64]);
        dietitian.messages().sendMessage(dietitian.messages().createSoundMessage(clip.getPath(), 3), String.valueOf(me), null, 0, false, null, null);
        QCloudFlashRecognizer.setRecognitionText("明天上午复查血糖");
        Activity chat = ImTestSupport.openChat(dietitianId, "营养师");
        View screen = chat.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "♪ 3\""));

        assertTrue(ImTestSupport.click(screen, "♪ 3\"", true));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf(app.getString(R.string.nt_voice_asr_convert)));
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "明天上午复查血糖"));
        assertTrue(ImTestSupport.shows(screen, "明天上午复查血糖"));
    }
}
