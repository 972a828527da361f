/*
 * Saves a user's cycle settings, sending userid, twice_gap and continue_days as ints and
 * last_happen as a string to /signs/set_menstruation_info. parseOk reads nothing from the reply,
 * so the outcome is carried only by the result code set by applyTransportSuccess or
 * applyTransportFailure.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetMenstruationBasicDataTask extends PlatformTask {

    public SetMenstruationBasicDataTask(int userId,int twiceGap,int continueDays,String lastHappen) {
        bodyKv.put("userid", userId);
        bodyKv.put("twice_gap", twiceGap);
        bodyKv.put("continue_days", continueDays);
        bodyKv.put("last_happen", lastHappen);

    }

    /**
     * The reply body is not read; callers get only the result code and any error message.
     */
    @Override
    protected void parseOk() throws JSONException {
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/set_menstruation_info");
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
            this.setResultCode(netErr.setCode(rspCode));
        } else {
            this.setResultCode(netErr);
        }
    }

}
