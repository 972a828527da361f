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
        return enterChat(signIn(account, role));
    }

    /** Signs the logged-in user into chat as the program does once the platform login is committed. */
    public static int enterChat(int userId) throws InterruptedException {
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

    /** Runs the main looper until the condition holds (background work may post to it), for up to 20 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message that the peer holds in its one-to-one conversation with the user (null: none). */
    public static com.tencent.imsdk.v2.V2TIMMessage lastMessage(com.tencent.imsdk.v2.V2TIMManager peer, int userId) {
        java.util.concurrent.atomic.AtomicReference<com.tencent.imsdk.v2.V2TIMConversation> found = new java.util.concurrent.atomic.AtomicReference<>();
        peer.conversations().getConversation("c2c_" + userId, new com.tencent.imsdk.v2.V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMConversation>() {
            @Override public void onSuccess(com.tencent.imsdk.v2.V2TIMConversation c) { found.set(c); }
            @Override public void onError(int code, String desc) { }
        });
        return found.get() == null ? null : found.get().getLastMessage();
    }

    /** Opens the one-to-one chat with the user through the navigation facade, as the program's chat buttons do. */
    public static android.app.Activity openChat(int peerId, String title) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.common.core.im.ImRegistry.navigation().openC2CChat(app, String.valueOf(peerId), title);
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** Builds, starts and shows the activity that the program's intent names, with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T start(android.content.Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return org.robolectric.Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks (or long-clicks) the first shown view reading text, or the nearest parent that takes it. */
    public static boolean click(android.view.View root, String text, boolean longClick) {
        android.view.View hit = find(root, text);
        for (android.view.View v = hit; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
            if (longClick ? v.performLongClick() : v.performClick()) return true;
        }
        return false;
    }

    /** Clicks the view reading text in the dialog shown last. */
    public static boolean clickInDialog(String text) {
        return click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, false);
    }

    /** The first view of the type under root. */
    public static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T hit = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static android.view.View find(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown() && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View hit = find(group.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Whether a shown TextView under root reads exactly text. */
    public static boolean shows(android.view.View root, String text) {
        return find(root, text) != null;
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
