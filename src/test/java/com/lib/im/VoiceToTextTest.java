package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;

import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A voice message turned to text from its long-press menu shows the recognised text under it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceToTextTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theRecognisedTextShowsUnderTheVoiceMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000141", UserBase.ROLE_USER);
        int dietitianId = StubServer.createAccount("13900000142", "pw", UserBase.ROLE_DIETICIAN);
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

    /** Held to talk, slid up to the transcribe side and let go, the words heard come back in a card and are sent as text. */
    @Test
    public void aHeldVoiceInputSlidToTranscribeIsSentAsTheWordsHeard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        int me = ImTestSupport.signInToChat("13900000143", UserBase.ROLE_USER);
        int dietitianId = StubServer.createAccount("13900000144", "pw", UserBase.ROLE_DIETICIAN);
        V2TIMManager dietitian = ImTestSupport.peer(app, dietitianId);
        com.tencent.aai.AAIClient.setRecognitionText("晚饭吃了半碗米饭");
        Activity chat = ImTestSupport.openChat(dietitianId, "营养师");
        View hold = pressToTalk(chat);
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 300, 100, 0));
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 300, 100, 0));
        String sendText = app.getString(R.string.nt_voice_transcribe_send_text);
        ImTestSupport.waitUntil(() -> popupShowing("晚饭吃了半碗米饭") != null && popupShowing(sendText) != null);

        View label = popupShowing(sendText);
        android.view.ViewGroup panel = (android.view.ViewGroup) label.getParent();
        panel.getChildAt(panel.indexOfChild(label) - 3).performClick();
        ImTestSupport.waitUntil(() -> ImTestSupport.lastMessage(dietitian, me) != null);
        assertEquals("晚饭吃了半碗米饭", ImTestSupport.lastMessage(dietitian, me).getTextElem().getText());
    }

    /** Held to talk and let go where it was pressed, the recording is sent as a voice message. */
    @Test
    public void aHeldVoiceInputLetGoInPlaceIsSentAsVoice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        int me = ImTestSupport.signInToChat("13900000145", UserBase.ROLE_USER);
        int dietitianId = StubServer.createAccount("13900000146", "pw", UserBase.ROLE_DIETICIAN);
        V2TIMManager dietitian = ImTestSupport.peer(app, dietitianId);
        Activity chat = ImTestSupport.openChat(dietitianId, "营养师");
        View hold = pressToTalk(chat);
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        ImTestSupport.waitUntil(() -> ImTestSupport.lastMessage(dietitian, me) != null);
        assertEquals(com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, ImTestSupport.lastMessage(dietitian, me).getElemType());
    }

    /** The chat's 语音 switch, then its 按住说话 button pressed and held while the recording starts (the button returned). */
    private static View pressToTalk(Activity chat) throws Exception {
        View screen = chat.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.findViewsWithText(found, "语音", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        found.clear();
        screen.findViewsWithText(found, "按住说话", View.FIND_VIEWS_WITH_TEXT);
        View hold = found.get(0);

        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        ImTestSupport.waitUntil(() -> android.view.WindowManagerGlobal.getInstance().getViewRootNames().length > 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        return hold;
    }

    /** The view reading text in a shown pop-up window (null: none). */
    private static View popupShowing(String text) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            windows.getRootView(name).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (text.contentEquals(((android.widget.TextView) v).getText())) return v;
            }
        }
        return null;
    }
}
