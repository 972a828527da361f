/*
 * Uploads a step count as an int to /signs/update_stepcount; no user id is put in bodyKv, and the
 * reply is not read.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetUserStepsTask extends PlatformTask {

	public SetUserStepsTask(int stepcount) {
		bodyKv.put("stepcount", stepcount);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/update_stepcount");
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
		// For example, ERROR with rspCode 502 carries 502; NOT ERROR codes pass through.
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
