/*
 * Binds a phone number after verification and keeps the number and code in final public fields, so
 * they can be read after the request completes. Nothing is parsed from the reply, and the apply
 * methods let a caller set success or failure directly.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class BindPhoneTask extends PlatformTask {
    public final String phone,verifyCode;
    public BindPhoneTask(String phone, String verifyCode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        bodyKv.put("phone", phone);
        bodyKv.put("verify_code", verifyCode);
    }

    @Override
    protected void parseOk() throws JSONException {
    }
    @Override
    public String getUrl() {
        return platformServer.concat("/user/bindphone");
    }

    /**
     * Resets rspCode to 0 so a code left by an earlier failure does not survive a success.
     */
    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    public void applyTransportFailure(int code, String err, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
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
