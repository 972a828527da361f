package com.veltefen.xuser.account;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.common.core.application.AppTestMode;
import com.common.core.config.WebAgreementConfig;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.AddPhoneNum1Activity;
import com.veltefen.xuser.account.activity.AddPhoneNum2Activity;
import com.veltefen.xuser.account.activity.ForgotPwdActivity;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.account.activity.Regist3Step1Activity;
import com.veltefen.xuser.account.activity.Regist3Step2Activity;
import com.veltefen.xuser.account.activity.SetThirdLoginPWDActivity;
import com.veltefen.xuser.account.activity.SetUserDataActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.TracePanelTest;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.LoginTask;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: register with the texted code and fill in the profile; reset a forgotten password; bind a mobile number;
 *  the test/production switch of non-official builds; the login page's agreement link. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void openTheDatabase() {
        // what the start does once the agreement is accepted, so the screens find the database
        DAOFactory.init(RuntimeEnvironment.getApplication());
        CommonUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registeringWithTheCodeThenTheProfileLeadsToTheMainScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.check).performClick();
        login.findViewById(R.id.link_regist).performClick();
        Activity step1 = open(login, Regist3Step1Activity.class);
        type(step1, R.id.account, "13900000202");
        step1.findViewById(R.id.nextBtn).performClick();
        Activity step2 = open(step1, Regist3Step2Activity.class);
        waitFor(() -> StubServer.sentCode("13900000202") != null);
        type(step2, R.id.vCode, "0");
        type(step2, R.id.pwd1, "new-pw");
        type(step2, R.id.pwd2, "new-pw");
        step2.findViewById(R.id.btnRegist).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(step2, R.id.vCode, StubServer.sentCode("13900000202"));
        step2.findViewById(R.id.btnRegist).performClick();
        Activity profile = open(step2, SetUserDataActivity.class);
        assertEquals("Phone", profile.getIntent().getStringExtra("RegistSign"));
        // the phone row is for an e-mail, an added phone or a platform login, not for a phone registration
        assertFalse(profile.findViewById(R.id.phoneNum).isShown());

        // then the profile: name, birthday, sex, height, weight; submitted, the main screen comes up
        type(profile, R.id.realName, "张三");
        profile.findViewById(R.id.birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(1985, 4, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.sex).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        profile.findViewById(R.id.height).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        profile.findViewById(R.id.weight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        profile.findViewById(R.id.rightTxtBtn).performClick();
        started(profile, MainTabActivity.class);
        int userId = send(new LoginTask("13900000202", "new-pw")).user.userId;
        assertEquals("1985-05-01", StubServer.account(userId).getString("birthday"));
        assertEquals("张三", StubServer.account(userId).getString("realname"));
    }

    /** An account that is registered already is told so at the first step, which opens no second step and texts no code. */
    @Test
    public void anAccountRegisteredAlreadyStopsAtTheFirstStep() {
        StubServer.createAccount("13900000212", "pw", UserBase.ROLE_USER);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.check).performClick();
        login.findViewById(R.id.link_regist).performClick();
        Activity step1 = open(login, Regist3Step1Activity.class);
        type(step1, R.id.account, "13900000212");
        step1.findViewById(R.id.nextBtn).performClick();

        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(step1).getNextStartedActivity());
        assertNull(StubServer.sentCode("13900000212"));
    }

    /** A password that the server does not set (there is no valid session) is reported, and the screen stays for another try. */
    @Test
    public void aPasswordNotSetAfterAPlatformLoginIsReported() {
        User user = new User();
        user.userId = StubServer.createAccount("13900000213", "pw", UserBase.ROLE_USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetThirdLoginPWDActivity.class).putExtra("user", user);
        Activity screen = Robolectric.buildActivity(SetThirdLoginPWDActivity.class, intent).setup().get();
        type(screen, R.id.pwd1, "new-pw");
        type(screen, R.id.pwd2, "new-pw");
        screen.findViewById(R.id.btnSubmit).performClick();

        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCode() {
        StubServer.createAccount("13900000303", "old-pw", UserBase.ROLE_USER);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.link_forget_pwd).performClick();
        Activity forgot = open(login, ForgotPwdActivity.class);
        type(forgot, R.id.account, "13900000303");
        forgot.findViewById(R.id.btnObtainCode).performClick();
        waitFor(() -> StubServer.sentCode("13900000303") != null);
        type(forgot, R.id.code, StubServer.sentCode("13900000303"));
        type(forgot, R.id.pwd1, "new-pw");
        type(forgot, R.id.pwd2, "new-pw");
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitFor(forgot::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        assertEquals(HttpTask.ResultCode.OK, send(new LoginTask("13900000303", "new-pw")).getResultCode());
        assertTrue(send(new LoginTask("13900000303", "old-pw")).getResultCode() != HttpTask.ResultCode.OK);
    }

    @Test
    public void aMobileNumberIsBoundWithItsCode() {
        int userId = StubServer.createAccount("bind@example.com", "pw", UserBase.ROLE_USER);
        send(new LoginTask("bind@example.com", "pw"));
        // the main screen's reminder for an account without a mobile number (FLAG 3: back to the main screen)
        Intent remind = new Intent(RuntimeEnvironment.getApplication(), AddPhoneNum1Activity.class)
                .putExtra("FLAG", "3").putExtra("com.nu.extra.from.page", "MainTabActivity");
        Activity step1 = Robolectric.buildActivity(AddPhoneNum1Activity.class, remind).setup().get();
        type(step1, R.id.phoneNum, "13900000707");
        step1.findViewById(R.id.addPhone).performClick();
        Activity step2 = open(step1, AddPhoneNum2Activity.class);
        waitFor(() -> StubServer.sentCode("13900000707") != null);
        type(step2, R.id.vCode, StubServer.sentCode("13900000707"));
        step2.findViewById(R.id.addPhone).performClick();
        started(step2, MainTabActivity.class);
        assertEquals("13900000707", StubServer.account(userId).getString("phone"));
    }

    @Test
    @Config(application = TracePanelTest.InternalTestBuildApp.class)
    public void theInternalBuildsSwitchClearsTheSessionCachesTheOtherEnvAndRestarts() {
        StubServer.createAccount("13900000808", "pw", UserBase.ROLE_USER);
        send(new LoginTask("13900000808", "pw"));
        assertTrue(PreferenceHelper.contains("com.veltefen.xuser.token") && PreferenceHelper.contains("com.veltefen.xuser.userid"));
        RuntimeEnvironment.getApplication().getSharedPreferences("ntwm_app_test_mode", 0).edit().putBoolean("test_mode", true).commit();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView envSwitch = login.findViewById(R.id.btn_switch_api_env);
        assertEquals(View.VISIBLE, envSwitch.getVisibility());
        assertEquals("当前：测试环境（点此切正式并重启）", envSwitch.getText().toString());
        envSwitch.performClick();
        assertTrue(exitAttempted(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick()));

        assertFalse(PreferenceHelper.contains("com.veltefen.xuser.token"));
        assertFalse(PreferenceHelper.contains("com.veltefen.xuser.userid"));
        assertFalse(AppTestMode.cachedIsTest());
        Intent launch = shadowOf(login).getNextStartedActivity();
        assertEquals("com.veltefen.xuser.LogoAnimationActivity", launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, launch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theOfficialBuildHidesTheSwitchAndRefusesTheRestart() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.btn_switch_api_env).getVisibility());
        assertFalse(exitAttempted(() -> AppTestMode.applyCacheAndRestart(login, true)));
        assertFalse(AppTestMode.cachedIsTest());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** The login page's agreement text: its 用户协议 link opens the user agreement's page. */
    @Test
    public void theLoginPagesAgreementLinkOpensTheAgreement() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = login.findViewById(R.id.agree_text);
        Spanned text = (Spanned) agreement.getText();
        int at = text.toString().indexOf("用户协议");
        text.getSpans(at, at + 4, ClickableSpan.class)[0].onClick(agreement);

        Intent page = started(login, WebViewActivity.class);
        assertEquals("用户协议", page.getStringExtra("TITLE"));
        assertEquals(WebAgreementConfig.URL_USER_AGREEMENT, page.getStringExtra("com.nu.extra.url"));
    }

    /** Runs the action with System.exit turned into a SecurityException (JDK 17 still lets a test install one); whether it tried. */
    @SuppressWarnings("removal")
    private static boolean exitAttempted(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
            return false;
        } catch (SecurityException e) {
            if (!"exit 0".equals(e.getMessage())) throw e;
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** A promo code that no account holds is refused in its dialog, which says why. */
    @Test
    public void anUnknownPromoCodeIsRefusedWithTheReason() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.link_promo_code).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editText)).setText("999999");
        dialog.findViewById(R.id.OK).performClick();

        waitFor(() -> dialog.findViewById(R.id.hint).isShown());
        assertEquals("公益码不存在", ((TextView) dialog.findViewById(R.id.hint)).getText().toString());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until the activity (or the app) starts the wanted screen, and starts it. */
    private static Activity open(Activity from, Class<? extends Activity> wanted) {
        return Robolectric.buildActivity(wanted, started(from, wanted)).setup().get();
    }

    /** Waits until the activity (or the app) starts the wanted screen; its intent. */
    private static Intent started(Activity from, Class<? extends Activity> wanted) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }
}
