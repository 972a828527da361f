package com.veltefen.xuser.cgm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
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

/** Test helpers: an account logged in on the server stand-in (token and user id stored as the login does), waiting. */
final class CgmTestSupport {
    private CgmTestSupport() {
    }

    static int signIn(String account) throws Exception {
        int userId = StubServer.createAccount(account, "pw", 1);
        byte[] key = Base64.getDecoder().decode(System.getProperty(StubServer.KEY_PROPERTY));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        String password = Base64.getMimeEncoder().encodeToString(rsa.doFinal("pw".getBytes(StandardCharsets.UTF_8))) + "\n";
        HttpURLConnection http = (HttpURLConnection) new URL(StubServer.baseUrl() + "user/login").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("username=" + account + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8));
        }
        String token = JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("obj").getString("token");
        PreferenceHelper.putString("com.veltefen.xuser.token", token);
        PreferenceHelper.putInt("com.veltefen.xuser.userid", userId);
        PreferenceHelper.putInt("com.veltefen.xuser.role", 1);
        return userId;
    }

    /** Runs the main looper until the condition holds (network answers are posted to it), for up to 20 s. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
