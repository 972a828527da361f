/*
 * Loads one page of a doctor's patient cases from "/doctor/patient_case", sending userid, page and
 * size. The response's "obj" object holds both the doctor's own info and the patient list, and
 * parseOk splits them into doctorInfo and patientsAry. On failure a non-empty message becomes the
 * error text, and the UI is flagged for notification in both outcomes.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorPatientsTask  extends PlatformTask {

    public int userId = 0;
    public int page = 1;
    public int pageSize = 20;
    public JSONArray patientsAry = new JSONArray();
    public JSONObject doctorInfo = new JSONObject();

    public GetDoctorPatientsTask(int userid, int page, int pageSize) {
        this.userId = userid;
        this.page = page;
        this.pageSize = pageSize;
        bodyKv.put("userid", userid);
        bodyKv.put("page", page);
        bodyKv.put("size", pageSize);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Both lookups read "obj" again. If "doctor_info" is missing, getJSONObject throws
        // JSONException before patientsAry is assigned, so that field keeps its previous value.
        doctorInfo = rspJo.getJSONObject("obj").getJSONObject("doctor_info");
        patientsAry = rspJo.getJSONObject("obj").getJSONArray("list");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/patient_case");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (!TextUtils.isEmpty(msg))
            this.setErrorMsg(msg);
        this.isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }
}
