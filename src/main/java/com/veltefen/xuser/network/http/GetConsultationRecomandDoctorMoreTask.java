/*
 * Pages through the full consultation doctor list with a fixed page size of 10. setPage, setType
 * and setSearch add the page number, the type filter and a doctor name keyword to the body before
 * the request. parseOk keeps obj.doctors as a raw JSONArray.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GetConsultationRecomandDoctorMoreTask extends PlatformTask {

    /**
     * Starts as an empty array, so reading it before a successful parse gives length 0 rather than
     * null.
     */
    public JSONArray doctorAry = new JSONArray();

    public GetConsultationRecomandDoctorMoreTask() {
        bodyKv.put("size",10);
    }

    public void setPage(int page) {
        bodyKv.put("page",page);
    }

    public void setType(String type) {
        bodyKv.put("type",type);
    }

    public void setSearch(String keyword) {
        bodyKv.put("doctor_name",keyword);
    }

    @Override
    protected void parseOk() throws JSONException {
        doctorAry = rspJo.getJSONObject("obj").getJSONArray("doctors");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Oipconsult/all_doctor");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode rc) {
        this.rspCode = rspCode;
        // TextUtils.isEmpty is true for both null and empty text, so setErrorMsg is skipped for a
        // blank message.
        if (!TextUtils.isEmpty(errMsg)) {
            super.setErrorMsg(errMsg);
        }
        this.isNotifyUI = true;
        if (rc == ResultCode.ERROR && rspCode > 0) {
            super.setResultCode(rc.setCode(rspCode));
        } else {
            super.setResultCode(rc);
        }
    }
}
