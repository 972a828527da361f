package com.veltefen.xuser.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.message.TimConversationTabFragment;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A chat member's avatar opens their profile (a patient's view: no staff rows); its settings put them on the
 *  blacklist. A patient's view of its dietitian has no meeting-room controls. */
@RunWith(RobolectricTestRunner.class)
public class ContactProfileTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theProfileShowsTheMemberAndItsSettingsBlacklistThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.enterChat(ScreenTestSupport.logIn("13900000161", StubServer.createAccount("13900000161", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER));
        int other = StubServer.createAccount("13900000162", "pw", UserBase.ROLE_USER);
        StubServer.account(other).put("realname", "王小明");

        // the member writes; a tap on the avatar by their message in the chat
        V2TIMManager peer = ImTestSupport.peer(app, other);
        peer.messages().sendMessage(peer.messages().createTextMessage("您好"), String.valueOf(me), null, 0, false, null, null);
        Activity chat = ImTestSupport.openChat(other, "王小明");
        View list = ImTestSupport.find(chat.getWindow().getDecorView(), ChatView.class).getMessageLayout();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "您好"));
        ImTestSupport.find(list, ImageView.class).performClick();
        ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        UserInfoActivity profile = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        View page = profile.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page, "王小明"));
        assertTrue(ImTestSupport.shows(page, "王小明"));
        // a patient's view: no staff rows (reminders for them, their data)
        assertFalse(ImTestSupport.shows(page, "Add remind") || ImTestSupport.shows(page, "Go remind") || ImTestSupport.shows(page, "Go customer detail"));

        assertTrue(profile.findViewById(R.id.rightBtn2).performClick());
        Activity settings = ImTestSupport.start(shadowOf(profile).getNextStartedActivity());
        settings.findViewById(R.id.blackChk).performClick();
        ImTestSupport.clickInDialog("确定");
        List<String> blacklist = new ArrayList<>();
        ImTestSupport.waitUntil(() -> {
            V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                @Override public void onSuccess(List<V2TIMFriendInfo> list) {
                    blacklist.clear();
                    for (V2TIMFriendInfo f : list) blacklist.add(f.getUserID());
                }
                @Override public void onError(int code, String desc) { }
            });
            return !blacklist.isEmpty();
        });
        assertEquals(List.of(String.valueOf(other)), blacklist);
    }

    /** A dietitian opens a patient's profile by id (no stored record) and taps the call icon before the server answers:
     *  the tap does nothing, and the profile then shows. */
    @Test
    public void theCallIconBeforeTheProfileArrivesDoesNothing() throws Exception {
        int patient = StubServer.createAccount("13900000166", "pw", UserBase.ROLE_USER);
        StubServer.account(patient).put("realname", "刘小红");
        ScreenTestSupport.logIn("13900000165", StubServer.createAccount("13900000165", "pw", UserBase.ROLE_DIETICIAN), UserBase.ROLE_DIETICIAN);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("com.nu.extra.userid", patient);
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class, open).create();
        UserInfoActivity profile = screen.get();
        // the server's answer waits on the main looper until the screen goes on
        profile.findViewById(R.id.phone_call).performClick();
        screen.start().resume().visible();
        View page = profile.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page, "刘小红"));
        assertTrue(ImTestSupport.shows(page, "刘小红"));
    }

    @Test
    public void aPatientsDietitianCardHasNoMeetingRoomControls() throws Exception {
        int dietitian = StubServer.createAccount("13900000163", "pw", UserBase.ROLE_DIETICIAN);
        StubServer.account(dietitian).put("realname", "陈营养师");
        int me = StubServer.createAccount("13900000164", "pw", UserBase.ROLE_USER);
        StubServer.account(me).put("dietitian_userid", String.valueOf(dietitian));
        ScreenTestSupport.logIn("13900000164", me, UserBase.ROLE_USER);

        // the consult tab's 我的营养师 opens the dietitian's card
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimConversationTabFragment()).commitNow();
        host.findViewById(R.id.my_dietitian_layout).performClick();
        Activity card = ImTestSupport.start(shadowOf(host).getNextStartedActivity());
        View page = card.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page, "陈营养师"));
        assertFalse(card.findViewById(R.id.check).isShown() || ImTestSupport.shows(page, "Set user forbid"));
    }
}
