package com.veltefen.xuser.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.model.User;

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

/** Test helpers: an account logged in on the server stand-in as the login leaves it, and waiting on the main looper. */
final class MineTestSupport {
    private MineTestSupport() {
    }

    /** Creates the account, logs it in on the server and stores token and user id as the login does. */
    static int signIn(String account, int role) throws Exception {
        int userId = StubServer.createAccount(account, "pw", role);
        byte[] key = Base64.getDecoder().decode(System.getProperty(StubServer.KEY_PROPERTY));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        String pw = Base64.getMimeEncoder().encodeToString(rsa.doFinal("pw".getBytes(StandardCharsets.UTF_8))) + "\n";
        String form = "username=" + URLEncoder.encode(account, StandardCharsets.UTF_8) + "&password="
                + URLEncoder.encode(pw, StandardCharsets.UTF_8);
        JSONObject login = post("/user/login", form);
        PreferenceHelper.putString("com.veltefen.xuser.token", login.getJSONObject("obj").getString("token"));
        PreferenceHelper.putInt("com.veltefen.xuser.userid", userId);
        PreferenceHelper.putInt("com.veltefen.xuser.role", role);
        User self = new User();
        self.userId = userId;
        self.userRole = role;
        CommonUtils.setUserInfo(self);
        return userId;
    }

    /** Posts a form to the server stand-in as the app's legacy calls do; its answer envelope. */
    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(StubServer.baseUrl() + path.substring(1)).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), for up to 20 s. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
