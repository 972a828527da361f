/*
 * Queries the platform's /member/statistics. Only size is set by the constructor, and each setter
 * adds one optional body field before sending. field and mode are also kept locally so they can be
 * read back with the result. On success the obj array replaces patientsStatisticsArray.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SWMGetPatientsStatisticsTask extends PlatformTask {

    /**
     * Starts as an empty array and is replaced only when a parse succeeds.
     */
    public JSONArray patientsStatisticsArray = new JSONArray();
    String field; // 统计的字段
    /**
     * The local default of 1 is not put into the body unless setMode is called.
     */
    int mode = 1;

    public SWMGetPatientsStatisticsTask(int size) {
        this.bodyKv.put("size", size);
    }

    public void setDoctorId(String doctorId){
        this.bodyKv.put("doctor_userid", doctorId);
    }

    public void setPage(int page){
        this.bodyKv.put("page", page);
    }

    public void setInfo(String info){
        this.bodyKv.put("info", info);
    }

    public void setSearchMonth(int month){
        this.bodyKv.put("month", month);
    }

    /**
     * Both bounds are sent as the given strings without any format check here.
     */
    public void setTimeSection(String time_start, String time_end){
        this.bodyKv.put("start", time_start);
        this.bodyKv.put("end", time_end);
    }

    public void setField(String field){
        this.field = field;
        this.bodyKv.put("field", field);
    }

    public void setMode(int mode){
        this.mode = mode;
        this.bodyKv.put("mode", mode);
    }

    public String getField(){
        return this.field;
    }

    public int getMode(){
        return this.mode;
    }

    @Override
    protected void parseOk() throws JSONException {

        patientsStatisticsArray = rspJo.getJSONArray("obj");

    }

    @Override
    public String getUrl() {
        return this.platformServer.concat("/member/statistics");
    }


    public void applyTransportSuccess() {
        this.rspCode = 0;
        super.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }


    public void applyTransportFailure(int rspCode, String errorMsg, ResultCode resultCode) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        this.isNotifyUI = true;
        // ERROR with a positive rspCode is set carrying that code; any other combination is set as
        // given.
        if (resultCode == ResultCode.ERROR && rspCode > 0) {
            setResultCode(resultCode.setCode(rspCode));
        } else {
            setResultCode(resultCode);
        }
    }
}
