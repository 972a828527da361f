/*
 * Sends a customer's user id to the intervention history endpoint; parseOk reads nothing, so
 * callers see only the rspCode, error message and result code set by the transport methods.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

/**
 * 获取干预历史
 */

public class GetInterventionHistoryTask extends PlatformTask {

	/**
	 * customer must be non-null, since its userId is read at once and is the only key sent.
	 */
	public GetInterventionHistoryTask(Customer customer) {
		bodyKv.put("userid", customer.userId);
	}


	@Override
	protected void parseOk() throws JSONException {
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/intervention_histroy");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int statusCode, String errorMsg, ResultCode resultCode) {
		this.rspCode = statusCode;
		if (errorMsg != null && errorMsg.length() > 0) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		// A positive status on an ERROR becomes its code; any other result code is set as given.
		if (resultCode == ResultCode.ERROR && statusCode > 0) {
			setResultCode(resultCode.setCode(statusCode));
		} else {
			setResultCode(resultCode);
		}
	}

}
