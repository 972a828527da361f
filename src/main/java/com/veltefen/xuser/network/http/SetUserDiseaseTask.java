/*
 * Saves the user's disease choice to /tool/setmydisease1; one constructor sends only disease, and
 * the other also sends other. The reply is not read.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetUserDiseaseTask extends PlatformTask {

	public SetUserDiseaseTask(String disease) {
		bodyKv.put("disease", disease);
	}
	
	/**
	 * This form puts other whatever its value; use the one-argument constructor to leave the key
	 * out.
	 */
	public SetUserDiseaseTask(String disease, String other) {
		bodyKv.put("disease", disease);
		bodyKv.put("other", other);
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/tool/setmydisease1");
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
		// A positive rspCode is folded into ERROR; any other case stores netErr as passed.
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
