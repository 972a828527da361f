/*
 * Gets a doctor's workday entries for a given date from "/doctor/get_doctor_workday", sending
 * "uid" and "date". parseOk reads the "obj" array into doctorWorkdayArray and the response's
 * "userid" into doctorId. The doctor id the server returns is therefore kept apart from the uid
 * that was sent.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDoctorWorkdayTask extends PlatformTask {

    public int uid;

    public int doctorId;

    public JSONArray doctorWorkdayArray;

    public String date;

    public GetDoctorWorkdayTask(int uid,String date){
        this.uid=uid;
        this.date=date;
        bodyKv.put("uid",uid);
        bodyKv.put("date",date);
    }

    @Override
    protected void parseOk() throws JSONException {
        doctorWorkdayArray = rspJo.getJSONArray("obj");
        // "userid" is read from the root of the response, not from inside "obj".
        doctorId = rspJo.getInt("userid");
    }





    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/get_doctor_workday");
    }


    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;

        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (!TextUtils.isEmpty(msg)) {
            this.setErrorMsg(msg);
        }

        this.isNotifyUI = true;

        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }
}
