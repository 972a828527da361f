/*
 * Fetches the filter items for the doctor's patient list by sending the chosen filter type as
 * "type" to "/doctor/patient_filter_items". parseOk keeps the response's "obj" array in object,
 * and the applyTransport methods set rspCode, the UI-notify flag and the result code.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDoctorPatientsFilterItemsTask  extends PlatformTask {
    public int filterType;
    public JSONArray object=new JSONArray();

    public GetDoctorPatientsFilterItemsTask(int filterType){
        this.filterType=filterType;
        bodyKv.put("type",filterType);
    }

    @Override
    protected void parseOk() throws JSONException {
        object=rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/patient_filter_items");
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

        // An ERROR result with a positive HTTP status, such as 500, goes through setCode with that
        // status. With status 0 or any other result code, the result code is stored as given.
        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }

}
