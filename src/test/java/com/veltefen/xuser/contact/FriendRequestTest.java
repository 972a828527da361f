package com.veltefen.xuser.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lib.im.ImTestSupport;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.contact.activity.AddFriendActivity;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;
import com.veltefen.xuser.contact.activity.NewFriendActivity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user found by number; a friend request sent with a message reaches the other user, who accepts it: they are friends in the chat's contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A user searched by number with the keyboard's key (the field's enter) opens that user's profile. */
    @Test
    public void aUserIsFoundByNumberWithTheKeyboardsKey() throws Exception {
        int friend = StubServer.createAccount("13900000064", "pw", UserBase.ROLE_USER);
        ScreenTestSupport.logIn("13900000063", StubServer.createAccount("13900000063", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText search = add.findViewById(R.id.searchKeyword);
        search.setText("13900000064");
        search.requestFocus();
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        ImTestSupport.waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent profile = shadowOf(add).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend, ((User) profile.getSerializableExtra("com.nu.extra.user")).userId);
    }

    @Test
    public void aRequestWithItsMessageIsListedAndAccepted() throws Exception {
        int friend = StubServer.createAccount("13900000062", "pw", UserBase.ROLE_USER);
        int me = StubServer.createAccount("13900000061", "pw", UserBase.ROLE_USER);
        StubServer.account(me).put("realname", "王小明");
        ScreenTestSupport.logIn("13900000061", me, UserBase.ROLE_USER);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddFriendMsgActivity.class).putExtra("com.nu.extra.userid", friend);
        AddFriendMsgActivity ask = Robolectric.buildActivity(AddFriendMsgActivity.class, open).setup().get();
        ((EditText) ask.findViewById(R.id.msg)).setText("我是小王");
        assertTrue(ask.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(ask::isFinishing);
        assertTrue(ask.isFinishing());

        ScreenTestSupport.logIn("13900000062", friend, UserBase.ROLE_USER);
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        View screen = requests.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "我是小王"));
        assertTrue(ImTestSupport.shows(screen, "我是小王"));
        requests.findViewById(R.id.btnAccept).performClick();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(screen, "已接受"));
        assertTrue(ImTestSupport.shows(screen, "已接受"));

        // the new friend is in the chat's contacts
        ImTestSupport.enterChat(friend);
        com.common.core.im.ImRegistry.navigation().openContacts(RuntimeEnvironment.getApplication());
        View contacts = ImTestSupport.start(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()).getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(contacts, "王小明"));
        assertTrue(ImTestSupport.shows(contacts, "王小明"));
    }
}
