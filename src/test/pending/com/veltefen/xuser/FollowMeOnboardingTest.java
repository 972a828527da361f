package com.veltefen.xuser;

import static com.veltefen.xuser.network.HttpTaskQueueTest.send;
import static com.veltefen.xuser.network.HttpTaskQueueTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.common.core.CommonCoreBootstrap;
import com.common.core.session.AgreementReadyState;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.activity.AllScreenWebViewActivity;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Pending: the follow-me onboarding pages (SH-17). With the splash's login the start screen now opens the consent page
 * (fixed: the test skipped the splash's LoginHelper.login(), so the start never got the fact, and it waited for the
 * main screen first). Still failing: the page's view is the X5 stand-in com.tencent.smtt.sdk.WebView, so the cast to
 * android.webkit.WebView for the bridge below throws ClassCastException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class FollowMeOnboardingTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void aNewFollowMeUserConsentsThenConfirmsTheTargetOnTheOnboardingPages() throws Exception {
        CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        waitFor(AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000419", "pw", 3);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        String base = StubServer.start();
        StubServer.seed("app_fact", id, new JSONObject().fluentPut("code", 7).fluentPut("isFollowMe", 1)
                .fluentPut("interventionMethod", 1).fluentPut("informTextEnable", 0).fluentPut("informTextUrl", base + "h5/consent")
                .fluentPut("targetCollection", 0).fluentPut("targetConfirmUrl", base + "h5/target"));
        send(new LoginTask("13900000419", "pw"));
        // what the splash does with stored credentials before the start screen asks for the fact
        LoginHelper.instance().login();
        waitFor(LoginHelper::isPlatformLogined);

        // the start screen opens the consent page itself, before the main screen
        Activity consent = open(Robolectric.buildActivity(IndexActivity.class).setup().get(), AllScreenWebViewActivity.class);
        assertTrue(consent.getIntent().getStringExtra("extra_follow_me_confirm_final_url").contains("h5/consent"));
        // the page's "agree" calls the bridge the screen hands it
        Object bridge = shadowOf((WebView) consent.findViewById(R.id.webview)).getJavascriptInterface("android");
        bridge.getClass().getMethod("registrationConfirmInformedConsent").invoke(bridge);
        Activity target = open(consent, AllScreenWebViewActivity.class);
        assertTrue(target.getIntent().getStringExtra("extra_follow_me_confirm_final_url").contains("h5/target"));
    }

    /** Waits until the activity (or the app) starts the wanted screen, and starts it. */
    private static Activity open(Activity from, Class<? extends Activity> wanted) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (i != null && i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        return Robolectric.buildActivity(wanted, next[0]).setup().get();
    }

}
