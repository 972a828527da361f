/*
 * Loads a patient's consultation visit history with a page size of 20 and derives two badge flags
 * from it. Setters record userid, doctor_userid, type and page both in Integer fields and in the
 * request body. parseOk then keeps obj.doctor_consult as a raw array and scans obj.dot for status
 * codes.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetConsultationRecomandDoctorTask extends PlatformTask {

    /**
     * These stay null until the matching setter runs, so null means that key was never put in the
     * body.
     */
    public Integer userId;
    public Integer doctorUserId;
    public Integer type;
    public Integer page;

    public boolean showWaitRedPoint = false;
    public boolean showGoingRedPoint = false;

    public JSONArray doctorAry = new JSONArray();
    /**
     * Mirrors the size put in the constructor; changing this field afterwards does not change the
     * body.
     */
    public int size = 20;

    public GetConsultationRecomandDoctorTask() {
        bodyKv.put("size",20);
    }

    public void setUserId(int userId) {
        this.userId = userId;
        bodyKv.put("userid",userId);
    }

    public void setDoctorId(int doctorId) {
        this.doctorUserId = doctorId;
        bodyKv.put("doctor_userid",doctorId);
    }

    public void setType(int type) {
        this.type = type;
        bodyKv.put("type",type);
    }

    public void setPage(int page) {
        this.page = page;
        bodyKv.put("page",page);
    }

    @Override
    protected void parseOk() throws JSONException {
        doctorAry = rspJo.getJSONObject("obj").getJSONArray("doctor_consult");

        // Each value in dot is a code: 1 turns on showWaitRedPoint, 2 turns on showGoingRedPoint,
        // and any other value is ignored. For dot [2, 1] both flags end true. The flags are only
        // ever set here, never cleared.
        if(rspJo.getJSONObject("obj").getJSONArray("dot").length() > 0)
        {
            for(int i = 0;i < rspJo.getJSONObject("obj").getJSONArray("dot").length();i++)
            {
                if(rspJo.getJSONObject("obj").getJSONArray("dot").getInt(i) == 1)
                    showWaitRedPoint = true;
                else if(rspJo.getJSONObject("obj").getJSONArray("dot").getInt(i) == 2)
                    showGoingRedPoint = true;
            }
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Oipconsult/patient_visit_history");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode rc) {
        this.rspCode = rspCode;
        if (errMsg != null && errMsg.length() > 0) {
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
