package com.veltefen.xuser;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.mine.activity.SettingActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.network.transport.LoginTransport;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The doctor's "patient experience" prompt: after ten minutes the doctor is asked to switch back; the
 *  settings' logout; the main screen's session guard. Each ends in a logout, whose state stays for the process. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoctorModePromptTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void aDoctorTryingThePatientsSideIsAskedBackAfterTenMinutes() {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000415", "pw", UserBase.ROLE_DOCTOR);
        StubServer.account(id).fluentPut("birthday", "1970-01-01").fluentPut("height", "175").fluentPut("weight", 75);
        // what the settings' "patient experience" switch stores (eleven minutes ago) before the login again
        PreferenceHelper.putBoolean("doctorToUser", true);
        PreferenceHelper.putString("switchUserId", String.valueOf(id));
        PreferenceHelper.putString("doctor.role", id + "患者|");
        PreferenceHelper.putString("doctor.role.time", String.valueOf(System.currentTimeMillis() - 11 * 60 * 1000));
        send(new LoginTask("13900000415", "pw"));

        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // the main screen polls the login state once a second; Robolectric's clock moves only when told
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog[] prompt = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = d.findViewById(R.id.message);
                if (d.isShowing() && message != null && message.getText().toString().contains("患者体验")) prompt[0] = d;
            }
            return prompt[0] != null;
        });
        prompt[0].findViewById(R.id.confirm).performClick();
        assertEquals(id + "医生|", PreferenceHelper.getString("doctor.role"));
        // the logout's answer is not awaited: after five seconds the login screen replaces all
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String[] next = new String[1];
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i == null) i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent() != null) next[0] = i.getComponent().getClassName();
            return LoginActivity.class.getName().equals(next[0]);
        });
    }

    /** Settings' logout (退出登录, then 确定 in its prompt) leaves one login screen, with the screens below it finished. */
    @Test
    public void oneLogoutFromTheSettingsLeavesOneLoginScreen() throws Exception {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000429", "pw", UserBase.ROLE_USER);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        // signed in as the login page does, which ends the logout state that the tests before left
        LoginHelper.instance().beginManualLogin("13900000429", "pw", "");
        LoginHelper.instance().completeManualLoginSuccess(LoginTransport.login("13900000429", "pw", null).getToken());
        Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the main screen up a while
        assertFalse(main.isFinishing());
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_logout).performClick();
        java.util.ArrayList<android.view.View> ok = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        waitFor(() -> main.isFinishing() && settings.isFinishing());
        // past the logout's five-second fallback and the main screen's checks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        int logins = 0;
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) logins++;
        }
        assertEquals(1, logins);
    }

    /** The session guard: the main screen coming back after the session ended (here a logout) hands over to the login. */
    @Test
    public void theMainScreenWithoutASessionHandsOverToTheLogin() {
        MainShellTest.signInPatient("13900000428");
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.pause().stop();
        LoginHelper.instance().logout();
        main.start();
        waitFor(() -> MainShellTest.started(main.get(), LoginActivity.class) != null);
    }
}
