/*
 * Requests a user's reservation records from /doctor/user_get_reservation and stores the obj array
 * in myAppointArray unchanged. The body always carries userid. setDate and setDoctorId add date
 * and doctorid to the same body map as optional filters.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GetMyAppointRecordsTask extends PlatformTask {

    /**
     * Stays null until parseOk runs. An obj that is not an array makes getJSONArray throw, and the
     * field stays null.
     */
    public JSONArray myAppointArray;

    public GetMyAppointRecordsTask(int userId) {
        bodyKv.put("userid", userId);
    }

    public void setDate(String date) {
        bodyKv.put("date", date);
    }

    public void setDoctorId(int doctorId) {
        bodyKv.put("doctorid", doctorId);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/doctor/user_get_reservation");
    }

    @Override
    protected void parseOk() throws JSONException {
        myAppointArray = rspJo.getJSONArray("obj");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errno, String errInfo, ResultCode rc) {
        rspCode = errno;
        if (!TextUtils.isEmpty(errInfo)) {
            setErrorMsg(errInfo);
        }
        isNotifyUI = true;
        if (rc == ResultCode.ERROR && errno > 0) {
            setResultCode(rc.setCode(errno));
        } else {
            setResultCode(rc);
        }
    }

}
