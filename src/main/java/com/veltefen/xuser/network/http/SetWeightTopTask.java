/*
 * Sends a customer's weight-top setting to the platform server path /phaseweight/set_weight_top.
 * The request body holds the customer's user id, the value as a string and an integer tip. A
 * successful reply is not parsed.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

public class SetWeightTopTask extends PlatformTask {
    public Customer customer;

    public SetWeightTopTask(Customer customer, String weightTop, int weightTopTip) {
        this.customer = customer;
        bodyKv.put("userid", customer.userId);
        bodyKv.put("weight_top", weightTop);
        bodyKv.put("weight_top_tip", weightTopTip);
    }

    @Override
    protected void parseOk() throws JSONException {

    }

    @Override
    public String getUrl() {
        return platformServer.concat("/phaseweight/set_weight_top");
    }

    public void applyTransportSuccess() {
        rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * The raw code is kept in rspCode. A positive code with ERROR is folded into the result, so 5
     * gives ERROR.setCode(5), while 0 or -1 leave ERROR unchanged.
     */
    public void applyTransportFailure(int resultCode, String msg, ResultCode err) {
        rspCode = resultCode;
        if (!TextUtils.isEmpty(msg))
            setErrorMsg(msg);
        isNotifyUI = true;
        if (err == ResultCode.ERROR && resultCode > 0) {
            setResultCode(err.setCode(resultCode));
        } else {
            setResultCode(err);
        }
    }
}
