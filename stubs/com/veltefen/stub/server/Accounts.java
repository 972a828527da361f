/*
 * Stand-in for the app's own server: accounts, passwords, verification codes, tokens and profiles, in memory.
 * The app encrypts the login password and the account a code is sent to with the server's RSA public key
 * (PKCS#1); this stand-in makes its own key pair and publishes the public key as "xuser.server.key".
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.stub.server.StubServer.Call;
import com.veltefen.stub.server.StubServer.Refusal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

final class Accounts {

    /** How long a token lives, in seconds ("xuser.server.ttl", default one day). */
    private static final long TTL_MILLIS = Long.getLong("xuser.server.ttl", 24 * 3600) * 1000;
    private static final Accounts INSTANCE = new Accounts();

    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(100000);
    /** Account name (phone or e-mail) → profile; the profile holds "password" and "userid". */
    private final Map<String, JSONObject> byAccount = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> byId = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Token → {userid, expires}. */
    private final Map<String, long[]> tokens = new ConcurrentHashMap<>();

    private Accounts() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            keys = gen.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static Accounts get() {
        return INSTANCE;
    }

    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    // ---- sessions ----

    /** The profile behind a live token, or null (no token, unknown, expired). */
    JSONObject session(String token) {
        long[] t = token == null ? null : tokens.get(token);
        if (t == null || t[1] <= System.currentTimeMillis()) return null;
        return byId.get((int) t[0]);
    }

    private String issueToken(JSONObject user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), new long[]{user.getIntValue("userid"), System.currentTimeMillis() + TTL_MILLIS});
        return token.toString();
    }

    void expireAll() {
        for (long[] t : tokens.values()) t[1] = 0;
    }

    String sentCode(String account) {
        return codes.get(account);
    }

    JSONObject byId(int userId) {
        return byId.get(userId);
    }

    JSONObject byAccount(String account) {
        return byAccount.get(account);
    }

    List<JSONObject> all() {
        return new ArrayList<>(byId.values());
    }

    // ---- endpoints ----

    /** /user/sendcode: username is RSA-encrypted; the code goes to the console (the stand-in's SMS). */
    Object sendCode(Call c) {
        String account = decrypt(c.str("username"));
        if (account == null && !c.str("phone").isEmpty()) account = c.str("phone");
        if (account == null || account.isEmpty()) throw new Refusal(2, "手机号或邮箱格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account, code);
        System.out.println("stub server: verification code for " + account + " is " + code);
        return new JSONObject();
    }

    Object userExist(Call c) {
        JSONObject out = new JSONObject();
        out.put("exist", byAccount.containsKey(c.str("username")) ? 1 : 0);
        return out;
    }

    Object checkCode(Call c) {
        takeCode(c.str("username"), c.str("verify_code"), false);
        return new JSONObject();
    }

    /** /user/reg: username, password (plain), verify_code. Answers the new profile with a token. */
    Object register(Call c) {
        String account = c.str("username");
        if (account.isEmpty() || c.str("password").isEmpty()) throw new Refusal(2, "账号或密码为空");
        if (byAccount.containsKey(account)) throw new Refusal(2, "该账号已注册");
        takeCode(account, c.str("verify_code"), true);
        JSONObject user = create(account, c.str("password"), 3);
        return withToken(user);
    }

    /** Creates an account directly (a test's or the console's way to have a doctor or staff account). */
    synchronized JSONObject create(String account, String password, int role) {
        int id = ids.incrementAndGet();
        JSONObject u = new JSONObject(true);
        u.put("userid", id);
        u.put("user_no", String.valueOf(id));
        u.put("role_id", role);
        u.put("password", password);
        u.put("phone", account.contains("@") ? "" : account);
        u.put("email", account.contains("@") ? account : "");
        for (String k : new String[]{"nickname", "realname", "birthday", "height", "photo", "pmsg", "cid", "weixin",
                "qq", "weibo", "tel", "addr", "remark", "promo_code", "usertag", "dietitian_realname", "service_type",
                "receiving_address", "oip_vip_end", "service_phone", "channel_business_logo", "rule_flag"}) {
            u.put(k, "");
        }
        for (String k : new String[]{"sex", "blood", "province", "city", "area", "show_goods", "xiaonuo_status",
                "for_friend_signs"}) {
            u.put(k, 0);
        }
        u.put("weight", 0);
        u.put("show_unit", "");
        u.put("note_customer_type", 2);
        u.put("is_new_docotor_index", 1);
        u.put("dietitian_userid", "0");
        u.put("doctor_userid", "0");
        u.put("real_doctor_userid", "0");
        byAccount.put(account, u);
        byId.put(id, u);
        return u;
    }

    /** An account the operator keeps under its own id (the service account that the app looks up); nobody logs in. */
    synchronized void keep(JSONObject fields) {
        JSONObject u = create("operator" + fields.getString("userid"), "", fields.getIntValue("role_id"));
        byId.remove(u.getIntValue("userid"));
        byAccount.remove("operator" + fields.getString("userid"));
        u.put("phone", "");
        u.putAll(fields);
        u.put("user_no", fields.getString("userid"));
        byId.put(u.getIntValue("userid"), u);
        ids.accumulateAndGet(u.getIntValue("userid"), Math::max);
    }

    /** /user/login: username, password RSA-encrypted (Base64, maybe URL-encoded once more). */
    Object login(Call c) {
        JSONObject user = byAccount.get(c.str("username"));
        if (user == null) throw new Refusal(2, "账号不存在");
        String password = decrypt(c.str("password"));
        if (password == null || !password.equals(user.getString("password"))) throw new Refusal(2, "密码错误");
        if (!c.str("promo_code").isEmpty()) promo(user, c.str("promo_code"));
        return withToken(user);
    }

    Object logout(Call c) {
        if (c.token != null) tokens.remove(c.token);
        return new JSONObject();
    }

    /** /user/resetpwd: username, password (plain), verify_code. */
    Object resetPassword(Call c) {
        JSONObject user = byAccount.get(c.str("username"));
        if (user == null) throw new Refusal(2, "账号不存在");
        if (c.str("password").isEmpty()) throw new Refusal(2, "密码为空");
        takeCode(c.str("username"), c.str("verify_code"), true);
        user.put("password", c.str("password"));
        return new JSONObject();
    }

    /** /user/update_pwd: old_pwd, new_pwd, confirm_pwd. */
    Object changePassword(Call c) {
        if (!c.str("old_pwd").equals(c.user.getString("password"))) throw new Refusal(2, "原密码错误");
        if (c.str("new_pwd").isEmpty() || !c.str("new_pwd").equals(c.str("confirm_pwd"))) {
            throw new Refusal(2, "两次输入的密码不一致");
        }
        c.user.put("password", c.str("new_pwd"));
        return new JSONObject();
    }

    /** /user/set_pwd: pwd (a first password, e.g. after a third-party login). */
    Object setPassword(Call c) {
        if (c.str("pwd").isEmpty()) throw new Refusal(2, "密码为空");
        c.user.put("password", c.str("pwd"));
        return new JSONObject();
    }

    /** /user/userinfo: by userid, else by username (phone or e-mail). */
    Object userInfo(Call c) {
        int id = c.str("userid").matches("\\d+") ? Integer.parseInt(c.str("userid")) : 0;
        JSONObject u = id > 0 ? byId.get(id) : byAccount.get(c.str("username"));
        if (u == null) throw new Refusal(2, "用户不存在");
        return profile(u);
    }

    /** /user/updateinfo1: realname, birthday, photo, sex, weight, promo_code, height (those sent). */
    Object updateInfo1(Call c) {
        for (String k : new String[]{"realname", "birthday", "photo", "sex", "weight", "promo_code", "height"}) {
            if (c.params.containsKey(k)) c.user.put(k, c.params.get(k));
        }
        if (!c.str("promo_code").isEmpty()) promo(c.user, c.str("promo_code"));
        if (c.params.containsKey("realname") && c.user.getString("nickname").isEmpty()) {
            c.user.put("nickname", c.params.get("realname"));
        }
        JSONObject out = new JSONObject();
        out.put("assess_url", "");
        return out;
    }

    /** /user/updateinfo: "user" is a JSON text of the profile fields to change. */
    Object updateInfo(Call c) {
        JSONObject fields = com.alibaba.fastjson.JSON.parseObject(c.str("user").isEmpty() ? "{}" : c.str("user"));
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (!e.getKey().equals("userid") && !e.getKey().equals("password")) c.user.put(e.getKey(), e.getValue());
        }
        return new JSONObject();
    }

    /** /user/bindphone: phone, verify_code (sent to that phone). */
    Object bindPhone(Call c) {
        String phone = c.str("phone");
        if (byAccount.containsKey(phone)) throw new Refusal(2, "该手机号已被绑定");
        takeCode(phone, c.str("verify_code"), true);
        c.user.put("phone", phone);
        byAccount.put(phone, c.user);
        return new JSONObject();
    }

    /** /user/unbindphone: phone, verify_code. */
    Object unbindPhone(Call c) {
        String phone = c.str("phone");
        if (!phone.equals(c.user.getString("phone"))) throw new Refusal(2, "手机号不匹配");
        takeCode(phone, c.str("verify_code"), true);
        c.user.put("phone", "");
        if (!c.user.getString("email").isEmpty()) byAccount.remove(phone);
        return new JSONObject();
    }

    /** /user/check_promo: a promo code is another account's user number. */
    Object checkPromo(Call c) {
        JSONObject out = new JSONObject();
        boolean exists = false;
        for (JSONObject u : byId.values()) exists |= u.getString("user_no").equals(c.str("promo_code"));
        out.put("exist", exists ? 1 : 0);
        return out;
    }

    /**
     * A promo code is a staff member's user number: entering it makes that doctor (role 5) or dietitian the
     * user's own.
     */
    void promo(JSONObject user, String code) {
        for (JSONObject staff : byId.values()) {
            if (!staff.getString("user_no").equals(code) || staff.getIntValue("role_id") == 3) continue;
            String id = String.valueOf(staff.getIntValue("userid"));
            if (staff.getIntValue("role_id") == 5) {
                user.put("doctor_userid", id);
                user.put("real_doctor_userid", id);
            } else {
                user.put("dietitian_userid", id);
                user.put("dietitian_realname", staff.getString("realname"));
            }
        }
    }

    /** The profile as the app reads it (no password). */
    static JSONObject profile(JSONObject u) {
        JSONObject out = new JSONObject(true);
        out.putAll(u);
        out.remove("password");
        return out;
    }

    private JSONObject withToken(JSONObject user) {
        JSONObject out = profile(user);
        out.put("token", issueToken(user));
        return out;
    }

    private void takeCode(String account, String code, boolean consume) {
        String sent = codes.get(account);
        if (sent == null || !sent.equals(code)) throw new Refusal(2, "验证码错误");
        if (consume) codes.remove(account);
    }

    /** RSA-decrypts a Base64 field; null when it is not this server's cipher text. */
    private String decrypt(String field) {
        String text = field;
        if (text.contains("%")) text = URLDecoder.decode(text, StandardCharsets.UTF_8);
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
