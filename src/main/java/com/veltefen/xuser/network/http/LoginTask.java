/*
 * Builds the platform login request and records its outcome. Each constructor puts the account
 * into the request body, along with the password encrypted with an embedded RSA public key,
 * Base64-encoded and then URL-encoded. The three-argument constructor also adds a non-empty promo
 * code. A response is applied either by parseOk and parseError from the inherited request flow or
 * by the transport hooks applyTransportSuccess and applyTransportFailure. Both paths fill rspCode,
 * user, useToken and the result code that LoginHelper reads.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.session.LoginResult;
import com.veltefen.xuser.network.session.LoginSession;
import com.daltenex.utils.RsaUtil;
import com.daltenex.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends PlatformTask {
    /**
     * Empty until a successful response replaces it.
     */
    public User user = new User();
    private String account;
    private String pwd;
    private String promoCode;
    private OnLoginEnd callback;

    public LoginTask(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;

        // http body
        bodyKv.put("username", account);
        // The public key is embedded as Base64 and decoded before the password is encrypted with
        // it.
        byte[] pemKeyData = android.util.Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\nyvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\nwwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\nsbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\nnucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\ns5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\ndQIDAQAB", Base64.DEFAULT);
        String pwdEnc = android.util.Base64.encodeToString(RsaUtil.encrypt(pemKeyData, pwd), android.util.Base64.DEFAULT);

        // URL-encoded because standard Base64 output can hold '+', '/' and '=', and with DEFAULT
        // flags also line breaks.
        bodyKv.put("password", StringUtils.urlEncode(pwdEnc));
    }

    public String getPromoCode() {
        // The two-argument constructor leaves promoCode null, so an empty string is returned
        // instead.
        return promoCode != null ? promoCode : "";
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    protected void parseOk() throws JSONException {
        JSONObject obj = rspJo.getJSONObject("obj");
        // LoginSession turns the response's obj object into the user and token. A missing obj
        // makes getJSONObject throw JSONException.
        LoginResult result = LoginSession.onLoginSuccess(account, pwd, obj);
        user = result.getUser();
        useToken = result.getToken();
    }

    @Override
    protected void parseError() {
        // Code 103 runs a full logout, which also blocks retries, then stores an empty password.
        if (rspCode == 103) {
            LoginHelper.instance().logout();
            PreferenceHelper.putString("password", "");
        }

        setErrorMsg(rspJo.optString("errmsg"));
        // The error result carries the server's code.
        setResultCode(ResultCode.ERROR.setCode(rspCode));
    }

    @Override
    public void setResultCode(ResultCode rc) {
        super.setResultCode(rc);
    }

    @Override
    public void onNetException() {
        // intentionally empty
    }

    @Override
    public void onServerError() {
        // intentionally empty
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/login");
    }

    /**
     * Apply a successful login response decoded by a transport.
     */
    public void applyTransportSuccess(User user, String token) {
        // rspCode 0 is what LoginHelper.startLogin treats as success.
        this.rspCode = 0;
        this.user = user;
        this.useToken = token != null ? token : "";
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * Apply a login failure decoded by a transport.
     */
    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errorMsg)) {
            setErrorMsg(errorMsg);
        }
        isNotifyUI = true;
        // Only an ERROR with a positive code is tagged with that code; e.g. (103, ERROR) becomes
        // ERROR with code 103, while (0, ERROR) passes ERROR as given.
        if (resultCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resultCode.setCode(rspCode));
        } else {
            setResultCode(resultCode);
        }
    }

    public interface OnLoginEnd {
        void onSuccess(LoginTask task);
        void onFailed(LoginTask task);
    }

    public LoginTask(String account, String pwd, String promoCode) {
        this.account = account;
        this.pwd = pwd;
        this.promoCode = promoCode;

        bodyKv.put("username", account);
        byte[] pemKeyData = android.util.Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\nyvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\nwwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\nsbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\nnucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\ns5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\ndQIDAQAB", Base64.DEFAULT);
        String pwdEnc = android.util.Base64.encodeToString(RsaUtil.encrypt(pemKeyData, pwd), android.util.Base64.DEFAULT);

        bodyKv.put("password", StringUtils.urlEncode(pwdEnc));

        // Only a non-empty promo code is sent.
        if (!promoCode.equals("")) {
            bodyKv.put("promo_code", promoCode);
        }
    }
}
