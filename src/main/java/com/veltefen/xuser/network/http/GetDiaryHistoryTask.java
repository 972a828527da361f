/*
 * Calls the reply history endpoint for one customer's userid. parseOk is empty, so a successful
 * request only sets the result code, and none of the response data is stored on the task.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

public class GetDiaryHistoryTask extends PlatformTask {

    public GetDiaryHistoryTask(Customer c) {
        bodyKv.put("userid", c.userId);
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/friend/reply_histroy");
    }

    @Override
    protected void parseOk() throws JSONException {
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        super.setResultCode(ResultCode.OK);
    }

    /**
     * Errors keep the server code only when rc is ERROR and rspCode is above 0.
     */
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
