/*
 * Asks the platform server to send a verification code for an account. The constructor
 * RSA-encrypts the account with a public key embedded as Base64 text. It then Base64-encodes the
 * ciphertext and URL-encodes it into the "username" body field. parseOk reads nothing from the
 * reply, so callers learn the outcome from rspCode, the error message and the result code set by
 * the apply methods.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;
import android.util.Base64;

import com.daltenex.utils.RsaUtil;
import com.daltenex.utils.StringUtils;

import org.json.JSONException;

public class GetVcodeTask extends PlatformTask {

    public final String account;

    /** 构造函数。根据请求设置请求参数 */
    public GetVcodeTask(String account) {
        this.account = account;
        // The key text is Base64-decoded into the key bytes that RsaUtil.encrypt takes; the
        // account string is the plaintext.
        final byte[] encryptedAccount = RsaUtil.encrypt((Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\nyvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\nwwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\nsbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\nnucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\ns5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\ndQIDAQAB", Base64.DEFAULT)),
                account);
        final String sendString = Base64.encodeToString(encryptedAccount, Base64.DEFAULT);
        // Base64.DEFAULT output may contain '+', '/', '=' and newline characters, which urlEncode
        // escapes before the value goes into the body.
        bodyKv.put("username", StringUtils.urlEncode(sendString));
    }

    /** body为json的解析 */
    protected void parseOk() throws JSONException {
    }

    /** 返回完整的请求地址url */
    public String getUrl() {
        return platformServer.concat("/user/sendcode");
    }

    /** 请求成功时的操作 */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /** 请求结果错误时的操作 */
    public void applyTransportFailure(int responseCode, String detailCode, ResultCode result) {
        rspCode = responseCode;
        if (TextUtils.isEmpty(detailCode) == false) {
            setErrorMsg(detailCode);
        }
        isNotifyUI = true;
        if (result == ResultCode.ERROR && responseCode > 0) {
            setResultCode(result.setCode(responseCode));
        } else {
            setResultCode(result);
        }
    }

}
