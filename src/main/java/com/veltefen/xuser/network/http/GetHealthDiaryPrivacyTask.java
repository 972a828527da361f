/*
 * Reads the sign-data privacy settings: parseOk copies for_doctor_signs and for_friend_signs from
 * obj as strings into docState and friendState. It throws JSONException if either key is missing,
 * and the apply methods set result state without a reply.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHealthDiaryPrivacyTask extends PlatformTask {
    public String docState;
    public String friendState;

    @Override
    protected void parseOk() throws JSONException {
        JSONObject jo = rspJo.getJSONObject("obj");
        docState = jo.getString("for_doctor_signs");
        friendState = jo.getString("for_friend_signs");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/get_privacy");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(HttpTask.ResultCode.OK);
    }

    /**
     * The error text is stored only when msg is non-empty. For ERROR with a positive code the code
     * is attached through setCode; every other result is passed as given.
     */
    public void applyTransportFailure(int code, String msg, HttpTask.ResultCode resultCode) {
        this.rspCode = code;
        if (msg != null && msg.length() > 0) {
            setErrorMsg(msg);
        }
        isNotifyUI = true;
        if (resultCode == HttpTask.ResultCode.ERROR && code > 0) {
            setResultCode(resultCode.setCode(code));
        } else {
            setResultCode(resultCode);
        }
    }
}
