package com.lib.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.common.core.im.ImRegistry;
import com.common.core.init.MilestoneContext;
import com.common.core.init.MilestonePipeline;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.common.TracePanelTest;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** In the internal-test build, a message's long-press "info" shows the message's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TracePanelTest.InternalTestBuildApp.class)
public class MessageInfoTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aMessagesInfoShowsItsData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signIn("13900000468", UserBase.ROLE_DIETICIAN);
        // the chat login step that the start runs once the platform login is committed
        new Thread(() -> MilestonePipeline.INSTANCE.run(new MilestoneContext(app, "committed", "{\"userId\":" + me + "}"),
                ImRegistry.sessionLoginStep())).start();
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImRegistry.auth().getLoggedInUserId()));
        int doctorId = StubServer.createAccount("13900000469", "pw", UserBase.ROLE_DOCTOR);
        V2TIMManager doctor = ImTestSupport.peer(app, doctorId);
        doctor.messages().sendMessage(doctor.messages().createTextMessage("明早空腹抽血"), String.valueOf(me), null, 0, false, null, null);

        Activity chat = ImTestSupport.openChat(doctorId, "医生");
        View screen = chat.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "明早空腹抽血"));
        assertTrue(ImTestSupport.click(screen, "明早空腹抽血", true));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf("信息"));
        ImTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != menu);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ImTestSupport.shows(info, "消息信息"));
        ArrayList<View> dump = new ArrayList<>();
        info.findViewsWithText(dump, "\"明早空腹抽血\"", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(((TextView) dump.get(0)).getText().toString().contains(String.valueOf(doctorId)));
    }
}
