package com.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.core.im.ImRegistry;
import com.common.core.session.PlatformSessionHub;
import com.veltefen.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IM-01: the chat session follows the platform session (login committed, then cleared). */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void committedLoginSignsIntoChatWithTheServersUserSigAndClearingSignsOut() throws Exception {
        int userId = ImTestSupport.signIn("13900000001", 3);

        PlatformSessionHub.notifyCommitted("{\"userId\":" + userId + "}");
        ImTestSupport.waitUntil(() -> String.valueOf(userId).equals(ImRegistry.auth().getLoggedInUserId()));
        assertEquals(String.valueOf(userId), ImRegistry.auth().getLoggedInUserId());

        PlatformSessionHub.notifyCleared();
        ImTestSupport.waitUntil(() -> !ImRegistry.auth().isLoggedIn());
        assertFalse(ImRegistry.auth().isLoggedIn());
        assertTrue(ImRegistry.isInstalled());
    }
}
