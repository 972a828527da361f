package com.veltefen.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** The server stand-in over HTTP, as the app's forms and JSON posts reach it. */
public class StubServerTest {

    private static String base;

    @BeforeClass
    public static void start() {
        base = StubServer.start();
    }

    @Test
    public void registeredAccountLogsInAndReadsBackWhatItWrote() throws Exception {
        post("/user/sendcode", "username", encrypt("13800000001"));
        assertEquals("验证码错误", post("/user/reg", "username", "13800000001", "password", "pw1",
                "verify_code", "wrong").getString("errmsg"));
        JSONObject reg = post("/user/reg", "username", "13800000001", "password", "pw1",
                "verify_code", StubServer.sentCode("13800000001"));
        assertEquals(0, reg.getIntValue("code"));

        JSONObject refused = post("/user/login", "username", "13800000001", "password", encrypt("nope"));
        assertNotEquals(0, refused.getIntValue("code"));
        assertEquals("密码错误", refused.getString("errmsg"));
        JSONObject login = post("/user/login", "username", "13800000001", "password", encrypt("pw1"));
        String token = login.getJSONObject("obj").getString("token");

        post("/signs/input_signs", "token", token, "physical_examination_day", "2026-03-01", "weight", "70.5");
        JSONObject day = post("/signs/get_signs1", "token", token, "physical_examination_day", "2026-03-01")
                .getJSONObject("obj");
        assertEquals("70.5", day.getJSONObject("signs").getString("weight"));
        assertEquals("70.5", day.getString("last_weight"));
    }

    @Test
    public void expiredTokenIsRefusedWithEachApisCode() throws Exception {
        StubServer.createAccount("13800000002", "pw2", UserBase.ROLE_USER);
        String token = post("/user/login", "username", "13800000002", "password", encrypt("pw2"))
                .getJSONObject("obj").getString("token");
        assertEquals(0, post("/user/userinfo", "token", token, "userid", "0", "username", "13800000002")
                .getIntValue("code"));

        StubServer.expireTokens();
        assertEquals(1, post("/user/userinfo", "token", token, "username", "13800000002").getIntValue("code"));
        HttpURLConnection cgm = (HttpURLConnection) new URL(base + "cgm/tencentIm/getUserSig").openConnection();
        cgm.setRequestProperty("Authorization", token);
        assertEquals(401, JSON.parseObject(new String(cgm.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getIntValue("code"));
    }

    private static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(base + path.substring(1)).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** What the app sends for a password or an account: RSA with the server's key, Base64 with line breaks. */
    private static String encrypt(String text) throws Exception {
        byte[] key = Base64.getDecoder().decode(System.getProperty(StubServer.KEY_PROPERTY));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        return Base64.getMimeEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) + "\n";
    }
}
