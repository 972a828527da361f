/*
 * Marks one date for a user at /signs/set_smr_happen with userid, date and an int type. Unlike
 * SetMenstruationDayDataTask, it sends no status field. Nothing is read from the reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetSMRDayDataTask extends PlatformTask {

    public SetSMRDayDataTask(int userId, String date,int type) {
        bodyKv.put("userid", userId);
        bodyKv.put("date", date);
        bodyKv.put("type", type);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/set_smr_happen");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String rspMsg, ResultCode netErr) {
        this.rspCode = rspCode;
        if (!TextUtils.isEmpty(rspMsg))
            this.setErrorMsg(rspMsg);
        this.isNotifyUI = true;
        if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
            // For example, ERROR with rspCode 404 becomes ERROR carrying 404; with rspCode 0 it
            // stays plain ERROR.
            this.setResultCode(netErr.setCode(rspCode));
        } else {
            this.setResultCode(netErr);
        }
    }

    @Override
    protected void parseOk() throws JSONException {
    }

}
