package com.veltefen.xuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.IndexActivity;
import com.veltefen.xuser.MyService;
import com.veltefen.xuser.R;
import com.veltefen.xuser.RealTabHost;
import com.veltefen.xuser.RealTabSpec;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.guide.activity.MyDoctorsActivity;
import com.veltefen.xuser.network.HttpTaskQueueTest;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** An in-app web page: its links (a service command, scene descriptors, closing) and its script bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void linksInAPageRunServiceCommandsFollowScenesAndClose() throws Exception {
        ScreenTestSupport.logIn("13900000505", StubServer.createAccount("13900000505", "pw", 3), 3);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("com.nu.extra.url", StubServer.baseUrl() + "tool/privacy");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView view = page.findViewById(R.id.webview);
        WebViewClient client = view.getWebViewClient();

        // a service command: the page's number in the dialer, through the app's service
        assertTrue(client.shouldOverrideUrlLoading(view, "ntwm://priv.service.app/dial?jparams="
                + Base64.encodeToString("{\"phone\":\"4008005678\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyService.class, command).create().startCommand(0, 1);
        Intent dialer = started(page);
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:4008005678", dialer.getDataString());

        // scene 1 type 34: my doctors; scene 2 param 5: a full-screen page with the given address
        client.shouldOverrideUrlLoading(view, scene("{\"scene_type\":1,\"scene_info\":{\"type\":34,\"param\":\"1\"}}"));
        assertEquals(MyDoctorsActivity.class.getName(), started(page).getComponent().getClassName());
        client.shouldOverrideUrlLoading(view,
                scene("{\"scene_type\":2,\"scene_info\":{\"param\":5,\"url\":\"https://h5.example/a\",\"title\":\"A\"}}"));
        Intent full = started(page);
        assertEquals(AllScreenWebViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://h5.example/a", full.getStringExtra("com.nu.extra.url"));

        assertTrue(client.shouldOverrideUrlLoading(view, "ntwm://priv.service.app/close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageSavesItsImageToTheAlbumThroughTheBridge() throws Exception {
        ScreenTestSupport.logIn("13900000506", StubServer.createAccount("13900000506", "pw", 3), 3);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("com.nu.extra.url", StubServer.baseUrl() + "tool/poster")).setup().get();
        android.graphics.Bitmap poster = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        poster.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        poster.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);

        // what the page's script calls: android.saveToAlbumWithUrl(url)
        page.new JavaScriptInterface().saveToAlbumWithUrl("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        HttpTaskQueueTest.waitFor(() -> "保存成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * SH-17 and SH-39: a new follow-me user's start opens the consent page full screen; the page's "agree" through the
     * bridge that the screen hands it opens the target page.
     */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void aNewFollowMeUserConsentsThenConfirmsTheTargetOnTheOnboardingPages() throws Exception {
        com.common.core.CommonCoreBootstrap.INSTANCE.onAgreeClicked(RuntimeEnvironment.getApplication());
        HttpTaskQueueTest.waitFor(com.common.core.session.AgreementReadyState::isDone);
        int id = StubServer.createAccount("13900000419", "pw", 3);
        StubServer.account(id).fluentPut("birthday", "1980-01-01").fluentPut("height", "165").fluentPut("weight", 60);
        String base = StubServer.start();
        StubServer.seed("app_fact", id, new com.alibaba.fastjson.JSONObject().fluentPut("code", 7).fluentPut("isFollowMe", 1)
                .fluentPut("interventionMethod", 1).fluentPut("informTextEnable", 0).fluentPut("informTextUrl", base + "h5/consent")
                .fluentPut("targetCollection", 0).fluentPut("targetConfirmUrl", base + "h5/target"));
        HttpTaskQueueTest.send(new LoginTask("13900000419", "pw"));
        // what the splash does with stored credentials before the start screen asks for the fact
        LoginHelper.instance().login();
        HttpTaskQueueTest.waitFor(LoginHelper::isPlatformLogined);

        android.app.Activity consent = open(Robolectric.buildActivity(IndexActivity.class).setup().get(), AllScreenWebViewActivity.class);
        assertTrue(consent.getIntent().getStringExtra("extra_follow_me_confirm_final_url").contains("h5/consent"));
        // the page's "agree" calls the bridge the screen hands its (X5) view
        WebView x5 = consent.findViewById(R.id.webview);
        Object bridge = shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("android");
        bridge.getClass().getMethod("registrationConfirmInformedConsent").invoke(bridge);
        android.app.Activity target = open(consent, AllScreenWebViewActivity.class);
        assertTrue(target.getIntent().getStringExtra("extra_follow_me_confirm_final_url").contains("h5/target"));
    }

    /** Waits until the activity (or the app) starts the wanted screen, and starts it. */
    private static android.app.Activity open(android.app.Activity from, Class<? extends android.app.Activity> wanted) {
        Intent[] next = new Intent[1];
        HttpTaskQueueTest.waitFor(() -> {
            Intent i = started(from);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (i != null && i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        return Robolectric.buildActivity(wanted, next[0]).setup().get();
    }

    private static String scene(String json) {
        return "ntwm://priv.service.app/jump?jparams="
                + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static Intent started(android.app.Activity page) {
        Intent i = shadowOf(page).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
