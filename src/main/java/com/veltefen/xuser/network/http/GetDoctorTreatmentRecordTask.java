/*
 * Fetches one page of the doctor's diagnosis records from "/doctor/diagnosis_records", sending
 * page and size. On success parseOk replaces patientsAry with the response's "obj" array. The
 * requested page is also kept in a public field next to the result.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDoctorTreatmentRecordTask extends PlatformTask{

    public JSONArray patientsAry = new JSONArray();
    public int page;
    public GetDoctorTreatmentRecordTask(int page, int size){
        this.page=page;
        this.bodyKv.put("page", page);
        this.bodyKv.put("size",size);
    }

    @Override
    protected void parseOk() throws JSONException {
        patientsAry = rspJo.getJSONArray("obj");

    }
    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/diagnosis_records");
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
        // Only an ERROR result with a positive status gets that status attached through setCode;
        // every other result keeps its own code.
        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }
}
