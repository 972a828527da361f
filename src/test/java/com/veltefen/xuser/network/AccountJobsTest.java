package com.veltefen.xuser.network;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.Regist3Step1Activity;
import com.veltefen.xuser.account.activity.Regist3Step2Activity;
import com.veltefen.xuser.account.activity.SetUserDataActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The account jobs against the server stand-in: registration with its code, silent re-login (CGM), the main tab's first loads. */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void registeringTakesTheSmsCodeThenOpensTheProfileSetup() {
        String phone = "13900000881";
        Regist3Step1Activity step1 = Robolectric.buildActivity(Regist3Step1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.account)).setText(phone);
        step1.findViewById(R.id.nextBtn).performClick();
        Regist3Step2Activity step2 = Robolectric.buildActivity(Regist3Step2Activity.class, started(step1)).setup().get();
        waitFor(() -> StubServer.sentCode(phone) != null);

        ((EditText) step2.findViewById(R.id.pwd1)).setText("pw881");
        ((EditText) step2.findViewById(R.id.pwd2)).setText("pw881");
        ((EditText) step2.findViewById(R.id.vCode)).setText("0");
        step2.findViewById(R.id.btnRegist).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(step2).getNextStartedActivity());

        ((EditText) step2.findViewById(R.id.vCode)).setText(StubServer.sentCode(phone));
        step2.findViewById(R.id.btnRegist).performClick();
        assertEquals(SetUserDataActivity.class.getName(), started(step2).getComponent().getClassName());
        assertEquals(phone, PreferenceHelper.getString("account"));
        assertEquals(phone, StubServer.account(PreferenceHelper.getInt("com.veltefen.xuser.userid")).getString("phone"));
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

    /** The main tab refreshes the profile (an e-mail account is asked to bind a phone), the widget and checks for an update. */
    @Test
    public void theMainTabLoadsTheProfileTheWidgetAndTheUpdate() {
        int me = StubServer.createAccount("net881@example.com", "pw883", 3);
        StubServer.account(me).fluentPut("birthday", "1990-05-01").fluentPut("height", "170").fluentPut("weight", 65);
        StubServer.seed("app_component", 0, new JSONObject().fluentPut("id", 5).fluentPut("remindContent", "该测血糖了"));
        StubServer.seed("app_release", 0, new JSONObject().fluentPut("version_code", 99999999)
                .fluentPut("update_info", "新版本：血糖曲线"));
        // past the agreement, logged in as a cold start finds the stored session
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        send(new LoginTask("net881@example.com", "pw883"));
        LoginHelper.restorePlatformStatusFromLocalSessionIfNeeded();

        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> "该测血糖了".equals(PreferenceHelper.getString("widget_remind_text")));
        waitFor(() -> dialogShows("请绑定手机号，便于营养师更好的为您服务。"));
        waitFor(() -> dialogShows("新版本：血糖曲线"));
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

    /** The activity that the screen starts next (waiting for the network answer that starts it). */
    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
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
