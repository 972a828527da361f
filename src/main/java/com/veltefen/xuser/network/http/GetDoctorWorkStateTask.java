/*
 * Asks "/doctor/get_doctor_workstate" for the work state of the user whose id is sent as "uid".
 * parseOk stores the integer "online" field of the response's "obj" object in doctorState, and
 * reporting of results and errors matches the other platform tasks.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

public class GetDoctorWorkStateTask extends PlatformTask {
    /**
     * Stays 0 until a successful parse. getInt throws JSONException if "online" is missing or
     * cannot be read as a number.
     */
    public int doctorState;

    public int uid;

    public GetDoctorWorkStateTask(int uid){
        this.uid=uid;

        this.bodyKv.put("uid",uid);
    }

    @Override
    protected void parseOk() throws JSONException {
        doctorState = rspJo.getJSONObject("obj").getInt("online");
    }


    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/get_doctor_workstate");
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
