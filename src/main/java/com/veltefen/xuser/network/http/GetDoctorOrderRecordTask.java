/*
 * Requests one page of the doctor's patient reservation records from
 * "/doctor/patient_reservation", sending page and size in the request body. On a successful
 * response parseOk stores the "obj" array in patientsAry. The two applyTransport methods record
 * the outcome code, the error text and the UI-notify flag.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDoctorOrderRecordTask extends PlatformTask{

    /**
     * Starts as an empty array, so a reader sees no records rather than null before a response is
     * parsed.
     */
    public JSONArray patientsAry=new JSONArray();

    public int page;

    public GetDoctorOrderRecordTask(int page, int size){
        this.page=page;
        this.bodyKv.put("page",page);
        this.bodyKv.put("size",size);
    }

    @Override
    protected void parseOk() throws JSONException {
        patientsAry = rspJo.getJSONArray("obj");
    }


    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/patient_reservation");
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
