/*
 * Binds an email address with a verification code, sending the address under the "phone" key
 * alongside "verify_code". No reply fields are read, and the apply methods set the outcome
 * directly.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class BindEmailTask extends PlatformTask {
    public BindEmailTask(String email,String code) {
        super();
        bodyKv.put("phone",email);
        bodyKv.put("verify_code",code);
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/bindemail");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    public void applyTransportFailure(int code, String err, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        // A null or empty err leaves any earlier error message in place rather than clearing it.
        if(!TextUtils.isEmpty(err))
            setErrorMsg(err);
        isNotifyUI = true;
        if(resultCode == HttpTask.ResultCode.ERROR && code > 0){
            setResultCode(resultCode.setCode(code));
        }else{
            setResultCode(resultCode);
        }
    }
}
