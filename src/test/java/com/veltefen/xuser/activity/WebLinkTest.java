package com.veltefen.xuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.MyService;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.guide.activity.MyDoctorsActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.HttpTaskQueueTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        ScreenTestSupport.logIn("13900000505", StubServer.createAccount("13900000505", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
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
        // a page, not a file: no download
        assertFalse(Robolectric.buildActivity(AllScreenWebViewActivity.class, full).setup().get().findViewById(R.id.download).isShown());

        assertTrue(client.shouldOverrideUrlLoading(view, "ntwm://priv.service.app/close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageSavesItsImageToTheAlbumThroughTheBridge() throws Exception {
        ScreenTestSupport.logIn("13900000506", StubServer.createAccount("13900000506", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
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

    /** A goods link of another site (a shop's alipay_goods page) is loaded by the page as any link: the app pays only its own. */
    @Test
    public void anotherSitesGoodsLinkIsLoadedByThePage() throws Exception {
        ScreenTestSupport.logIn("13900000507", StubServer.createAccount("13900000507", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("com.nu.extra.url", StubServer.baseUrl() + "tool/privacy")).setup().get();
        WebView view = page.findViewById(R.id.webview);
        String shop = "https://shop.example/goods/alipay_goods";
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, shop));
        assertEquals(shop, view.getUrl());
    }

    private static String scene(String json) {
        return "ntwm://priv.service.app/jump?jparams="
                + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static Intent started(WebViewActivity page) {
        Intent i = shadowOf(page).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
