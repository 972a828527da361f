package com.lib.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.common.PreferenceHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

/** Test helpers: a platform account logged in on the server stand-in, and waiting on the main looper. */
public final class ImTestSupport {
    /** The "obj" of the last login answer, as the program's login commits it. */
    public static JSONObject lastLogin;

    private ImTestSupport() {
    }

    /** Creates the account, logs it in on the server and stores token and user id as the login does. */
    public static int signIn(String account, int role) throws Exception {
        return logIn(account, StubServer.createAccount(account, "pw", role), role);
    }

    /** Logs an existing account in on the server and stores token and user id as the login does. */
    public static int logIn(String account, int userId, int role) throws Exception {
        JSONObject login = post("/user/login", "username", account, "password", encrypt("pw"));
        lastLogin = login.getJSONObject("obj");
        PreferenceHelper.putString("com.veltefen.xuser.token", login.getJSONObject("obj").getString("token"));
        PreferenceHelper.putInt("com.veltefen.xuser.userid", userId);
        PreferenceHelper.putInt("com.veltefen.xuser.role", role);
        return userId;
    }

    /** Signs the account into chat the way the program does once its platform login is committed. */
    public static int signInToChat(String account, int role) throws Exception {
        int userId = signIn(account, role);
        com.common.core.session.PlatformSessionHub.notifyCommitted("{\"userId\":" + userId + "}");
        waitUntil(() -> String.valueOf(userId).equals(com.common.core.im.ImRegistry.auth().getLoggedInUserId()));
        return userId;
    }

    /** A second chat user in this process (another phone), signed in with any UserSig. */
    public static com.tencent.imsdk.v2.V2TIMManager peer(android.content.Context context, int userId) {
        com.tencent.imsdk.v2.V2TIMManager peer = com.tencent.imsdk.v2.ImLocalServer.get().newClient();
        peer.initSDK(context, 1);
        peer.login(String.valueOf(userId), "sig", null);
        return peer;
    }

    /** Runs the main looper until the condition holds (background work may post to it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown TextView under root reads exactly text. */
    public static boolean shows(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown() && text.contentEquals(((android.widget.TextView) root).getText())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(StubServer.baseUrl() + path.substring(1)).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String encrypt(String plain) throws Exception {
        byte[] key = Base64.getDecoder().decode(System.getProperty(StubServer.KEY_PROPERTY));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        return Base64.getMimeEncoder().encodeToString(rsa.doFinal(plain.getBytes(StandardCharsets.UTF_8))) + "\n";
    }
}
