/*
 * Sets a weight floor for a customer through /phaseweight/set_weight_lower, taking userid from the
 * Customer, with weightLower as a string and weight_lower_tip as an int. The reply is not read.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

public class SetWeightLowerTask extends PlatformTask {

	/**
	 * Kept public for the caller; the task itself reads only customer.userId, in the constructor.
	 */
	public Customer customer;

	public SetWeightLowerTask(Customer customer, String weightLower, int weightLowerTip) {
		this.customer = customer;
		bodyKv.put("userid", customer.userId);
		bodyKv.put("weight_lower", weightLower);
		bodyKv.put("weight_lower_tip", weightLowerTip);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/phaseweight/set_weight_lower");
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
		// ERROR with a positive rspCode carries that code; otherwise netErr is stored unchanged.
		if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
			this.setResultCode(netErr.setCode(rspCode));
		} else {
			this.setResultCode(netErr);
		}
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
