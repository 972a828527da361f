package com.veltefen.xuser.network;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The account jobs against the server stand-in: silent re-login after a CGM 401 (the legacy code 1 is in
 * HttpTaskQueueTest), the main tab's first loads. The re-login runs first, before the main tab's background work.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {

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
        StubServer.createAccount("13900000882", "pw882", 3);
        send(new LoginTask("13900000882", "pw882"));
        String before = PreferenceHelper.getString("com.veltefen.xuser.token");
        StubServer.expireTokens();

        String[] answer = new String[1];
        CgmJsonTransport.getUserScore(callback(answer));
        waitFor(() -> answer[0] != null && !before.equals(PreferenceHelper.getString("com.veltefen.xuser.token")));
        assertEquals("fail", answer[0]);
        assertNotEquals("", PreferenceHelper.getString("com.veltefen.xuser.token"));

        answer[0] = null;
        CgmJsonTransport.getUserScore(callback(answer));
        waitFor(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    /** The main tab refreshes the profile (an e-mail account is then asked to bind a phone) and the widget's content. */
    @Test
    public void theMainTabLoadsTheProfileAndTheWidget() {
        int me = StubServer.createAccount("net881@example.com", "pw883", 3);
        StubServer.account(me).fluentPut("birthday", "1990-05-01").fluentPut("height", "170").fluentPut("weight", 65);
        StubServer.seed("app_component", 0, new JSONObject().fluentPut("id", 5).fluentPut("remindContent", "该测血糖了"));
        // past the agreement, logged in as a cold start finds the stored session
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        send(new LoginTask("net881@example.com", "pw883"));
        LoginHelper.restorePlatformStatusFromLocalSessionIfNeeded();

        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> "该测血糖了".equals(PreferenceHelper.getString("widget_remind_text")));
        waitFor(() -> dialogShows("请绑定手机号，便于营养师更好的为您服务。"));
        assertEquals(5, PreferenceHelper.getInt("widget_jump_id"));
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

    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            if (d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return true;
        }
        return false;
    }

    /** Runs the main looper, its clock moving on (the main tab delays its update check), until done. */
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
