package com.veltefen.xuser.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.common.core.im.nav.ImTimRouter;
import com.lib.im.ImTestSupport;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.message.activity.QuickReplyActivity;
import com.veltefen.xuser.message.activity.QuickReplyAddActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A quick reply added from the chat's shortcut is picked and lands in the chat's input. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void anAddedReplyIsPickedIntoTheOpenChatsInput() throws Exception {
        ImTestSupport.signInToChat("13900000101", UserBase.ROLE_DIETICIAN);
        int patient = StubServer.createAccount("13900000102", "pw", UserBase.ROLE_USER);
        Activity chat = ImTestSupport.openChat(patient, "患者");

        ImTimRouter.openQuickReply(chat, null, String.valueOf(patient));
        ActivityController<QuickReplyActivity> replies = Robolectric.buildActivity(QuickReplyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        replies.get().findViewById(R.id.new_quick_reply).performClick();
        QuickReplyAddActivity add = ImTestSupport.start(shadowOf(replies.get()).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.editText)).setText("请按时服药");
        assertTrue(ImTestSupport.click(add.getWindow().getDecorView(), "保存", false));
        ImTestSupport.waitUntil(add::isFinishing);

        replies.pause().resume();
        ListView mine = replies.get().findViewById(R.id.mineListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(mine, "请按时服药"));
        mine.performItemClick(mine.getChildAt(1), 1, 0);
        ImTestSupport.clickInDialog("添加");
        ImTestSupport.waitUntil(replies.get()::isFinishing);

        ChatView chatView = ImTestSupport.find(chat.getWindow().getDecorView(), ChatView.class);
        assertEquals("请按时服药", chatView.getInputLayout().getInputText().getText().toString());
    }

    /** The replies show again when the screen comes back after a search. */
    @Test
    public void repliesShowAgainAfterASearch() throws Exception {
        ImTestSupport.signInToChat("13900000103", UserBase.ROLE_DIETICIAN);
        int patient = StubServer.createAccount("13900000104", "pw", UserBase.ROLE_USER);
        Activity chat = ImTestSupport.openChat(patient, "患者");
        ImTimRouter.openQuickReply(chat, null, String.valueOf(patient));
        ActivityController<QuickReplyActivity> replies = Robolectric.buildActivity(QuickReplyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        replies.get().findViewById(R.id.new_quick_reply).performClick();
        QuickReplyAddActivity add = ImTestSupport.start(shadowOf(replies.get()).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.editText)).setText("记得复诊");
        assertTrue(ImTestSupport.click(add.getWindow().getDecorView(), "保存", false));
        ImTestSupport.waitUntil(add::isFinishing);
        replies.pause().resume();
        ListView mine = replies.get().findViewById(R.id.mineListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(mine, "记得复诊"));

        ((EditText) replies.get().findViewById(R.id.searchEdit)).setText("复诊");
        replies.get().findViewById(R.id.searchTxt).performClick();
        ListView found = replies.get().findViewById(R.id.searchListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(found, "记得复诊"));
        replies.pause().resume();
        ImTestSupport.waitUntil(() -> !found.isShown() && ImTestSupport.shows(mine, "记得复诊"));
        assertTrue(ImTestSupport.shows(mine, "记得复诊"));
    }
}
