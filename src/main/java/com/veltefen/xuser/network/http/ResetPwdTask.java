/*
 * Posts username, new password and verify_code to the platform's /user/resetpwd. The three inputs
 * stay readable afterwards as final fields. A successful parse stores the server's errmsg as the
 * error message. The apply methods set the result directly, and failure keeps a non-empty message
 * and attaches a positive code to ERROR.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class ResetPwdTask extends PlatformTask {

    /**
     * Final copies of the constructor arguments that can be read back after the task completes.
     */
    public final String username;
    public final String password;
    public final String verifyCode;

    public ResetPwdTask(String username, String password, String verifyCode) {
        this.username = username;
        this.password = password;
        this.verifyCode = verifyCode;
        this.bodyKv.put("username", username);
        this.bodyKv.put("password", password);
        this.bodyKv.put("verify_code", verifyCode);
    }

    @Override
    protected void parseOk() throws JSONException {
        // The errmsg field is stored through setErrorMsg even though the request succeeded.
        setErrorMsg(rspJo.optString("errmsg"));
    }

    @Override
    public String getUrl() {
        return this.platformServer.concat("/user/resetpwd");
    }


    public void applyTransportSuccess() {
        this.rspCode = 0;
        super.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }


    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        this.isNotifyUI = true;
        // For example, ERROR with rspCode 1003 becomes ERROR carrying 1003, while a non-ERROR
        // result is set unchanged whatever the code.
        if (resultCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resultCode.setCode(rspCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
