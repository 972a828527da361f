/*
 * Fetches the doctor's privacy solution settings from "/doctor/privacy_solution_setting". The task
 * adds no request parameters of its own, and parseOk stores the "obj" array in array.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDoctorPrivacySettingTask extends PlatformTask{

    /**
     * Has no initializer, so it stays null until parseOk runs, unlike the array fields of the
     * neighbouring tasks; callers must check it before use.
     */
    public JSONArray array;

    @Override
    protected void parseOk() throws JSONException {
        array = rspJo.getJSONArray("obj");
    }


    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/privacy_solution_setting");
    }


    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;

        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (null != msg && msg.length() > 0) {
            this.setErrorMsg(msg);
        }

        this.isNotifyUI = true;

        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }

}
