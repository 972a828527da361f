package com.veltefen.xuser.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.core.im.ImRegistry;
import com.common.core.im.readiness.ImReadinessOutcome;
import com.common.core.im.readiness.ImReadinessRequest;
import com.lib.im.ImTestSupport;
import com.veltefen.xuser.ScreenTestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The consult tab lists the conversations that arrive, with their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTabTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aDoctorsMessagesShowInTheTabWithTheirUnreadCount() throws Exception {
        int me = ScreenTestSupport.logIn("13900000041", StubServer.createAccount("13900000041", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImRegistry.auth().getLoggedInUserId()));
        int doctorId = StubServer.createAccount("13900000042", "pw", UserBase.ROLE_DOCTOR);
        V2TIMManager doctor = ImTestSupport.peer(RuntimeEnvironment.getApplication(), doctorId);
        for (String text : new String[] {"化验单收到了", "明天来复诊"}) {
            doctor.messages().sendMessage(doctor.messages().createTextMessage(text), String.valueOf(me), null, 0, false, null, null);
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimConversationTabFragment()).commitNow();
        View screen = host.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "明天来复诊"));
        assertTrue(ImTestSupport.shows(screen, "明天来复诊"));
        assertTrue(ImTestSupport.shows(screen, "2"));
    }

    @Test
    public void aDietitiansListShowsChatsFromTwoPatientsAndOpensTheOlder() throws Exception {
        int me = ScreenTestSupport.logIn("13900000971", StubServer.createAccount("13900000971", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN);
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImRegistry.auth().getLoggedInUserId()));
        int older = StubServer.createAccount("13900000972", "pw", UserBase.ROLE_USER);
        String[] texts = {"我是先来的", "我是后来的"};
        for (int i = 0; i < 2; i++) {
            V2TIMManager patient = ImTestSupport.peer(RuntimeEnvironment.getApplication(), i == 0 ? older : StubServer.createAccount("13900000973", "pw", UserBase.ROLE_USER));
            patient.messages().sendMessage(patient.messages().createTextMessage(texts[i]), String.valueOf(me), null, 0, false, null, null);
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimConversationTabFragment()).commitNow();
        View screen = host.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, texts[0]) && ImTestSupport.shows(screen, texts[1]));
        assertTrue(ImTestSupport.click(screen, texts[0], false));
        assertEquals(String.valueOf(older), org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("chatId"));
    }

    @Test
    public void aDietitiansPlusMenuStartsAGroup() throws Exception {
        int me = ScreenTestSupport.logIn("13900000043", StubServer.createAccount("13900000043", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN);
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImRegistry.auth().getLoggedInUserId()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimConversationTabFragment()).commitNow();
        host.findViewById(com.veltefen.xuser.R.id.rightBtn).performClick();
        android.widget.ListView menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(com.veltefen.xuser.R.id.listView);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ImTestSupport.shows(menu, "新建群"));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals("com.tencent.qcloud.tuikit.tuicontact.classicui.pages.CreateGroupActivity",
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The message tab shows the ads that the server lists above the conversations. */
    @Test
    public void theMessageTabShowsTheServersAds() throws Exception {
        ScreenTestSupport.logIn("13900000046", StubServer.createAccount("13900000046", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        StubServer.seed("banner", 0, new com.alibaba.fastjson.JSONObject().fluentPut("url", "https://ads.example/msg"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        android.view.ViewGroup ads = host.findViewById(com.veltefen.xuser.R.id.adLayout);
        ImTestSupport.waitUntil(() -> ads.getChildCount() > 0);
        android.webkit.WebView ad = ImTestSupport.find(ads, android.webkit.WebView.class);
        assertEquals("https://ads.example/msg", org.robolectric.Shadows.shadowOf(ad).getLastLoadedUrl());
    }

    /** A group's unread messages open the chat at the first one whose @ list names the user, past others' mentions. */
    @Test
    public void aGroupOpensAtTheFirstUnreadMessageThatMentionsTheUser() throws Exception {
        int me = ScreenTestSupport.logIn("13900000047", StubServer.createAccount("13900000047", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        com.veltefen.xuser.model.Group group = new com.veltefen.xuser.model.Group();
        group.groupId = 4701;
        group.groupName = "控糖群";
        com.veltefen.xuser.database.dao.DAOFactory.getInstance().getGroupDAO().save(group);
        String[] atLists = {"", "[4702]", "[4702," + me + "]", ""};
        for (int i = 0; i < atLists.length; i++) {
            com.veltefen.xuser.model.MsgText text = (com.veltefen.xuser.model.MsgText) com.veltefen.xuser.model.MsgFactory.newMsg(2, 1);
            text.setText("消息" + i);
            text.ownerId = me;
            text.srcId = 4701;
            text.createId = 4702;
            text.createTime = 1000L * (i + 1);
            text.atList = atLists[i];
            com.veltefen.xuser.database.dao.DAOFactory.getInstance().getMsgDAO().save(text);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView list = host.findViewById(com.veltefen.xuser.R.id.msgList);
        org.robolectric.Shadows.shadowOf(list).clickFirstItemContainingText("控糖群");
        assertEquals(2, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getIntExtra("FLAG", 0));
    }

    /** The tab's check of the list while chat is signed in and the list holds a conversation ends once, with Ready. */
    @Test
    public void aListCheckWhileSignedInEndsOnceReady() throws Exception {
        int me = ScreenTestSupport.logIn("13900000044", StubServer.createAccount("13900000044", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        ImTestSupport.waitUntil(() -> String.valueOf(me).equals(ImRegistry.auth().getLoggedInUserId()));
        V2TIMManager doctor = ImTestSupport.peer(RuntimeEnvironment.getApplication(), StubServer.createAccount("13900000045", "pw", UserBase.ROLE_DOCTOR));
        doctor.messages().sendMessage(doctor.messages().createTextMessage("记得复查"), String.valueOf(me), null, 0, false, null, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimConversationTabFragment()).commitNow();
        View screen = host.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "记得复查"));

        List<ImReadinessOutcome> outcomes = new ArrayList<>();
        ImRegistry.runReadiness(ImReadinessRequest.consultList(host.findViewById(com.veltefen.xuser.R.id.tim_conversation_container), false), outcome -> {
            outcomes.add(outcome);
            return Unit.INSTANCE;
        });
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(outcomes.toString(), 1, outcomes.stream().filter(ImReadinessOutcome::getOk).count());
        assertEquals(com.common.core.im.readiness.ImReadinessPhase.Ready, outcomes.get(outcomes.size() - 1).getPhase());
    }
}
