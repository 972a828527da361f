package com.lib.im;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.common.core.im.ImRegistry;
import com.common.core.im.listener.ImUnreadListener;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** Unread counts follow what arrives and what is read; friend requests count apart. */
@RunWith(RobolectricTestRunner.class)
public class ImUnreadTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void arrivingMessagesRaiseTheTotalAndReadingTheConversationClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int me = ImTestSupport.signInToChat("13900000011", UserBase.ROLE_USER);
        int doctorId = StubServer.createAccount("13900000012", "pw", UserBase.ROLE_DOCTOR);
        V2TIMManager doctor = ImTestSupport.peer(app, doctorId);
        AtomicInteger heard = new AtomicInteger(-1);
        ImUnreadListener listener = heard::set;
        ImRegistry.unread().addUnreadListener(listener);

        for (String text : new String[] {"复诊时间定了吗", "请按时服药"}) {
            doctor.messages().sendMessage(doctor.messages().createTextMessage(text), String.valueOf(me), null, 0, false, null, null);
        }
        ImTestSupport.waitUntil(() -> heard.get() == 2);
        assertEquals(2, ImRegistry.unread().getTotalUnread());
        AtomicInteger c2c = new AtomicInteger(-1);
        ImRegistry.conversations().refreshC2CUnread(String.valueOf(doctorId), n -> { c2c.set(n); return null; });
        ImTestSupport.waitUntil(() -> c2c.get() >= 0);
        assertEquals(2, c2c.get());

        ImRegistry.conversations().markConversationReadOptimistic("c2c_" + doctorId);
        ImTestSupport.waitUntil(() -> heard.get() == 0);
        assertEquals(0, ImRegistry.unread().getTotalUnread());

        AtomicInteger requests = new AtomicInteger(-1);
        ImRegistry.unread().addFriendApplicationListener(requests::set);
        V2TIMFriendAddApplication apply = new V2TIMFriendAddApplication(String.valueOf(me));
        apply.setAddWording("我是你的医生");
        doctor.friendship().addFriend(apply, null);
        ImTestSupport.waitUntil(() -> requests.get() == 1);
        assertEquals(1, ImRegistry.unread().getFriendApplicationUnread());
        ImRegistry.unread().removeUnreadListener(listener);
    }
}
