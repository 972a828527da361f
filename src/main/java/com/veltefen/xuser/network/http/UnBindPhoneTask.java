/*
 * Asks the platform server at /user/unbindphone to unbind a phone number, sending the number and
 * its verification code. Both values are also kept in final public fields, and a successful reply
 * is not parsed.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class UnBindPhoneTask extends PlatformTask{
    public final String phone;
    public final String verifyCode;
    public UnBindPhoneTask(String phone, String verifyCode){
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
        return platformServer.concat("/user/unbindphone");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * A message is set only when it is non-empty. ERROR with a positive code becomes
     * ERROR.setCode(code), so ERROR with 0 stays plain ERROR.
     */
    public void applyTransportFailure(int resultCode, String msg, ResultCode err) {
        rspCode = resultCode;
        if (!TextUtils.isEmpty(msg))
            setErrorMsg(msg);
        isNotifyUI = true;
        if (err == ResultCode.ERROR && resultCode > 0) {
            setResultCode(err.setCode(resultCode));
        } else {
            setResultCode(err);
        }
    }
}
