package com.veltefen.xuser.network;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Silent re-login after a CGM 401 against the server stand-in (the legacy code 1 is in HttpTaskQueueTest). */
@RunWith(RobolectricTestRunner.class)
public class CgmReloginTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** What the start does in AppSetPreInstallHelper, so the screens find the database. */
    @Before
    public void wireTheStart() {
        DAOFactory.init(RuntimeEnvironment.getApplication());
        CommonUtils.init(RuntimeEnvironment.getApplication());
    }

    /** A CGM call answered 401 starts the re-login with the stored password; the next call goes through. */
    @Test
    public void anExpiredCgmTokenIsRenewedSilently() {
        StubServer.createAccount("13900000882", "pw882", UserBase.ROLE_USER);
        send(new LoginTask("13900000882", "pw882"));
        String before = PreferenceHelper.getString("com.veltefen.xuser.token");
        StubServer.expireTokens();

        String[] answer = new String[1];
        CgmJsonTransport.getUserScore(callback(answer));
        // the answer may already be "ok" when a call the login started in the background met the expiry first
        waitFor(() -> answer[0] != null && !before.equals(PreferenceHelper.getString("com.veltefen.xuser.token")));
        assertNotEquals("", PreferenceHelper.getString("com.veltefen.xuser.token"));

        answer[0] = null;
        CgmJsonTransport.getUserScore(callback(answer));
        waitFor(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    private static LegacyJsonCallback callback(String[] answer) {
        return new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                answer[0] = "ok";
            }

            @Override
            public void onFail(Throwable throwable) {
                answer[0] = "fail";
            }

            @Override
            public void onToast(String message) {
            }
        };
    }

    /** Runs the main looper, its clock moving on, until done. */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
