/*
 * Fetches the free consultation count for a user and doctor pair. The constructor puts userid and
 * doctorid in the body, and parseOk reads obj.free_cnt into freeCount.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class GetConsultationUserConsultFreeCountTask extends PlatformTask {

    public int freeCount;

    public GetConsultationUserConsultFreeCountTask(int userid,int doctorid) {
        bodyKv.put("userid",userid);
        bodyKv.put("doctorid",doctorid);
    }

    @Override
    protected void parseOk() throws JSONException {
        // getInt throws if free_cnt is missing or cannot be read as an int, and freeCount then
        // keeps its previous value, 0 on a new task.
        freeCount = rspJo.getJSONObject("obj").getInt("free_cnt");
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/Oipconsult/free_oip_cnt");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int rspCode, String errMsg, ResultCode rc) {
        this.rspCode = rspCode;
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
