package com.veltefen.xuser.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.core.im.ImRegistry;
import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.message.TimConversationTabFragment;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The contacts page, opened by the consult tab's contacts button, lists the user's chat friends by name; its group requests are answered. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPageTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aFriendIsListedOnTheContactsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestSupport.signInToChat("13900000065", UserBase.ROLE_USER);
        int dietitianId = StubServer.createAccount("13900000066", "pw", UserBase.ROLE_DIETICIAN);
        V2TIMManager dietitian = ImTestSupport.peer(app, dietitianId);
        V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
        profile.setNickname("张营养师");
        profile.setAllowType(V2TIMUserFullInfo.V2TIM_FRIEND_ALLOW_ANY);
        dietitian.setSelfInfo(profile, null);
        V2TIMFriendAddApplication add = new V2TIMFriendAddApplication(String.valueOf(dietitianId));
        add.setAddType(V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
        V2TIMManager.getFriendshipManager().addFriend(add, null);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimConversationTabFragment()).commitNow();
        View button = host.findViewById(R.id.btn_contacts);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.performClick());
        Activity contacts = ImTestSupport.start(shadowOf(host).getNextStartedActivity());
        View page = contacts.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page, "张营养师"));
        assertTrue(ImTestSupport.shows(page, "张营养师"));
    }

    /** A request to join my group, reached by the contacts page's "群申请", is agreed. */
    @Test
    public void aRequestToJoinMyGroupIsAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestSupport.signInToChat("13900000067", UserBase.ROLE_DIETICIAN);
        AtomicReference<String> groupId = new AtomicReference<>();
        V2TIMManager.getInstance().createGroup("Public", null, "减重互助群", new V2TIMValueCallback<String>() {
            @Override public void onSuccess(String id) { groupId.set(id); }
            @Override public void onError(int code, String desc) { }
        });
        ImTestSupport.peer(app, StubServer.createAccount("13900000068", "pw", UserBase.ROLE_USER)).joinGroup(groupId.get(), "想一起减重", null);

        ImRegistry.navigation().openContacts(app);
        Activity contacts = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(contacts.getWindow().getDecorView(), "群申请"));
        assertTrue(ImTestSupport.click(contacts.getWindow().getDecorView(), "群申请", false));
        Activity applies = ImTestSupport.start(shadowOf(contacts).getNextStartedActivity());
        View page = applies.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page, "同意"));
        assertTrue(ImTestSupport.click(page, "同意", false));
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page, "已同意"));
        assertTrue(ImTestSupport.shows(page, "已同意"));
    }
}
