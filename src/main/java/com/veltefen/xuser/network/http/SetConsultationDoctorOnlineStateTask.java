/*
 * Requests a doctor online state at /Oipconsult/set_doctor_state and records the state the server
 * returns.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetConsultationDoctorOnlineStateTask extends PlatformTask {
    /**
     * Stays 0 until success, because the constructor argument is only sent and not stored here.
     * parseOk overwrites it with the reply's integer obj; for example, if 1 is sent and the server
     * answers 0, state becomes 0.
     */
    public int state = 0;
    public SetConsultationDoctorOnlineStateTask(int state){
        super();
        this.bodyKv.put("state",state);
    }

    @Override
    protected void parseOk() throws JSONException {
        state = rspJo.getInt("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Oipconsult/set_doctor_state");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        this.isNotifyUI=true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode c) {
        this.rspCode = errorCode;
        if(!TextUtils.isEmpty(errorMsg))
            this.setErrorMsg(errorMsg);
        this.isNotifyUI=true;
        if(c==ResultCode.ERROR && errorCode>0)
            this.setResultCode(c.setCode(errorCode));
        else
            this.setResultCode(c);
    }
}
