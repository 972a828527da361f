/*
 * Requests the tag list and profile of one consultation doctor. The constructor puts doctor_userid
 * in the request body, and getUrl names the get_tag endpoint. parseOk copies the obj.taglist array
 * and the userid, realname and photo from obj.doctor into public fields. The two apply methods
 * record transport outcomes on the task.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetConsultationDoctorTagsTask extends PlatformTask {

    public int doctorUserId;

    public JSONArray tagAry = new JSONArray();
    public int doctorId;
    public String doctorName;
    public String doctorImg;

    public GetConsultationDoctorTagsTask(int doctorUserId) {
        this.doctorUserId = doctorUserId;
        bodyKv.put("doctor_userid",doctorUserId);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Each read here uses getJSONObject or getJSONArray, so a missing obj, doctor or taglist
        // key throws JSONException and leaves the later fields unset.
        tagAry = rspJo.getJSONObject("obj").getJSONArray("taglist");
        doctorId = rspJo.getJSONObject("obj").getJSONObject("doctor").getInt("userid");
        doctorName = rspJo.getJSONObject("obj").getJSONObject("doctor").getString("realname");
        doctorImg =  rspJo.getJSONObject("obj").getJSONObject("doctor").getString("photo");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Oipconsult/get_tag");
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
        // Only an ERROR with a positive server code gets that code attached; for example, rspCode
        // 0 or -1 passes rc through unchanged.
        if (rc == ResultCode.ERROR && rspCode > 0) {
            super.setResultCode(rc.setCode(rspCode));
        } else {
            super.setResultCode(rc);
        }
    }
}
