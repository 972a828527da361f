/*
 * Sends a new goal weight and its tip text for a customer to the phase-weight path. The Customer
 * passed in is kept in a public field, though nothing in this class reads it after the
 * constructor. The reply body is not parsed.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

public class SetGoalWeightTask extends PlatformTask {

	public Customer customer;

	public SetGoalWeightTask(Customer customer, String goalWeight, String goalWeightTip) {
		this.customer = customer;
		// The customer must be non-null because its userId is read here. The goal weight and tip
		// are sent as text, not numbers.
		bodyKv.put("userid", customer.userId);
		bodyKv.put("goal_weight", goalWeight);
		bodyKv.put("goal_weight_tip", goalWeightTip);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/phaseweight/set_goal_weight");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String message, ResultCode resultCode) {
		rspCode = code;
		if (!TextUtils.isEmpty(message)) {
			setErrorMsg(message);
		}
        isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && code > 0) {
        	setResultCode(resultCode.setCode(code));
        } else {
        	setResultCode(resultCode);
        }
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
