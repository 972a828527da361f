/*
 * Sends one intervention entry for a customer to /friend/intervention. The customer's userId, a
 * day flag and a content id go into the body, and nothing from the response is read beyond the
 * result code.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

public class GetGanYuTask extends PlatformTask {
    private Customer customer;

    /**
     * customer must be non-null because its userId is read here; flag and presetTimeId are sent
     * unchanged under "day" and "content".
     */
    public GetGanYuTask(Customer customer, String flag, String presetTimeId) {
        this.customer = customer;
        bodyKv.put("userid", customer.userId);
        bodyKv.put("day", flag);
        bodyKv.put("content", presetTimeId);
    }

    @Override
    public String getUrl() {
        return this.platformServer.concat("/friend/intervention");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;
        this.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int code, String err, ResultCode applyResultCode) {
        this.rspCode = code;
        if(err != null && err.length() > 0) {
            this.setErrorMsg(err);
        }

        this.isNotifyUI = true;
        if(applyResultCode == ResultCode.ERROR && code > 0) {
            this.setResultCode(applyResultCode.setCode(code));
        } else {
            this.setResultCode(applyResultCode);
        }

    }

    @Override
    protected void parseOk() throws JSONException {
    }
}
