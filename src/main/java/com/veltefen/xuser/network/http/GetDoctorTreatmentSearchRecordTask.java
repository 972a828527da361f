/*
 * Searches the doctor's diagnosis records between two days through
 * "/doctor/diagnosis_records_search", sending beginDay and endDay as "begin_day" and "end_day"
 * with no paging. The matches from "obj" replace patientsAry on success. A failure records the
 * HTTP status and any message, and still flags the UI for notification.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDoctorTreatmentSearchRecordTask extends PlatformTask{

    public JSONArray patientsAry = new JSONArray();
    public String beginDay;
    public String endDay;
    /**
     * Neither day string is parsed or checked here, so the caller must supply days in the form the
     * server expects.
     */
    public GetDoctorTreatmentSearchRecordTask(String beginDay, String endDay){
        this.beginDay=beginDay;
        this.endDay = endDay;
        this.bodyKv.put("begin_day", beginDay);
        this.bodyKv.put("end_day",endDay);
    }

    @Override
    protected void parseOk() throws JSONException {
        patientsAry = rspJo.getJSONArray("obj");

    }
    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/diagnosis_records_search");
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
