package com.veltefen.xuser.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.contact.activity.UserInfoSettingActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The earlier in-house chat screen: in a one-to-one chat with a stored user, a typed text is shown, stored and handed
 * to the sender; an older item (a contact card) is forwarded into the chat kit's chats.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the chat kit keeps the first test's application: its test runs first
public class ChatActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A contact recommended from its settings reaches the friend picked as a contact card. */
    @Test
    public void aContactRecommendedFromItsSettingsReachesThePickedFriendAsACard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000463", UserBase.ROLE_USER);
        int friendId = StubServer.createAccount("13900000464", "pw", UserBase.ROLE_USER);
        V2TIMManager friend = ImTestSupport.peer(app, friendId);
        V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
        profile.setNickname("小王");
        profile.setAllowType(V2TIMUserFullInfo.V2TIM_FRIEND_ALLOW_ANY);
        friend.setSelfInfo(profile, null);
        V2TIMFriendAddApplication add = new V2TIMFriendAddApplication(String.valueOf(friendId));
        add.setAddType(V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
        V2TIMManager.getFriendshipManager().addFriend(add, null);
        User doctor = new User();
        doctor.userId = StubServer.createAccount("13900000465", "pw", UserBase.ROLE_DOCTOR);
        doctor.realName = "李医生";
        DAOFactory.getInstance().getUserDAO().save(doctor);

        Intent open = new Intent(app, UserInfoSettingActivity.class).putExtra("com.nu.extra.user", doctor);
        Activity settings = Robolectric.buildActivity(UserInfoSettingActivity.class, open).setup().get();
        assertTrue(ImTestSupport.click(settings.getWindow().getDecorView(), "Send to friend", false));
        Activity select = ImTestSupport.start(shadowOf(settings).getNextStartedActivity());
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        Activity friends = ImTestSupport.start(pick);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(friends.getWindow().getDecorView(), "小王"));
        assertTrue(ImTestSupport.click(friends.getWindow().getDecorView(), "小王", false));
        assertTrue(ImTestSupport.click(friends.getWindow().getDecorView(), "确定", false));
        shadowOf(select).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        assertTrue(ImTestSupport.clickInDialog("确定"));

        ImTestSupport.waitUntil(() -> ImTestSupport.lastMessage(friend, me) != null);
        String card = new String(ImTestSupport.lastMessage(friend, me).getCustomElem().getData(), StandardCharsets.UTF_8);
        assertTrue(card, card.contains("\"mt\":7") && card.contains(String.valueOf(doctor.userId)));
    }

    @Test
    public void aTypedTextIsShownAndStoredForTheChat() throws Exception {
        int me = ScreenTestSupport.logIn("13900000061", StubServer.createAccount("13900000061", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        User doctor = new User();
        doctor.userId = StubServer.createAccount("13900000062", "pw", UserBase.ROLE_DOCTOR);
        DAOFactory.getInstance().getUserDAO().save(doctor);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("com.nu.extra.user", doctor);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.chatEdit)).setText("今天空腹血糖6.1");
        chat.findViewById(R.id.sendBtn).performClick();

        ListView list = chat.findViewById(R.id.chatList);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.text);
        assertEquals("今天空腹血糖6.1", row.getText().toString());
        assertEquals("", ((EditText) chat.findViewById(R.id.chatEdit)).getText().toString());
        ArrayList<MsgBase> stored = DAOFactory.getInstance().getMsgDAO().getMsgBySrcId(doctor.userId, 1, 0);
        MsgBase sent = stored.get(stored.size() - 1);
        assertEquals("今天空腹血糖6.1", sent.getBody());
        assertEquals(me, sent.createId);
        assertEquals(doctor.userId, sent.getDstId());
    }

    @Test
    public void aChatWithAUserNotYetStoredOpensOnceTheUserIsFetched() throws Exception {
        ScreenTestSupport.logIn("13900000066", StubServer.createAccount("13900000066", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        User doctor = new User();
        doctor.userId = StubServer.createAccount("13900000067", "pw", UserBase.ROLE_DOCTOR);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("com.nu.extra.user", doctor);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ImTestSupport.waitUntil(() -> DAOFactory.getInstance().getUserDAO().exist(doctor.userId));
        ((EditText) chat.findViewById(R.id.chatEdit)).setText("你好");
        chat.findViewById(R.id.sendBtn).performClick();

        ArrayList<MsgBase> stored = DAOFactory.getInstance().getMsgDAO().getMsgBySrcId(doctor.userId, 1, 0);
        assertEquals(doctor.userId, stored.get(stored.size() - 1).getDstId());
    }
}
