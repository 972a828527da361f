/*
 * Searches a doctor's patient cases through the platform's /doctor/patient_case_search, using
 * userid and the search text. A successful parse keeps the obj array in searchArray, and the apply
 * methods set the result directly.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchDoctorPatientsTask extends PlatformTask {

    public int userId;
    /**
     * Stays null until parseOk succeeds, unlike the array in SWMGetPatientsStatisticsTask, which
     * starts empty.
     */
    public JSONArray searchArray;
    public String search;

    public SearchDoctorPatientsTask(int userId, String search) {
        this.userId = userId;
        this.search = search;
        this.bodyKv.put("userid", userId);
        this.bodyKv.put("search", search);
    }

    @Override
    protected void parseOk() throws JSONException {
        searchArray = rspJo.getJSONArray("obj");
    }

    @Override
    public String getUrl() {
        return this.platformServer.concat("/doctor/patient_case_search");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        super.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }


    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = rspCode;
        // A null or empty message leaves the previous error message in place; an ERROR with a
        // positive code is set carrying that code.
        if (errorMsg != null && errorMsg.length() > 0)
            setErrorMsg(errorMsg);
        this.isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resultCode.setCode(rspCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
