/*
 * Fetches the disease list, with no parameters. It exposes the "disease" array nested inside the
 * response object.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDiseaseListTask extends PlatformTask {

	/**
	 * Unlike the other tasks' arrays, this one is null until a successful parse, so callers must
	 * check for null.
	 */
	public JSONArray diseaseListArray;
	public GetDiseaseListTask() {
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		diseaseListArray = obj.getJSONArray("disease");
	}

	@Override
	public String getUrl() {
		return platformServer + "/tool/diseaselist";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// The error message is set only from a non-empty description. For ERROR with rspCode 3 the
		// stored result is resultCode.setCode(3).
		this.rspCode = rspCode;
		if(rspDesc != null && rspDesc.length() > 0) {
			setErrorMsg(rspDesc);
		}
		isNotifyUI = true;
		if(resultCode == ResultCode.ERROR && rspCode > 0) {
			setResultCode(resultCode.setCode(rspCode));
		} else {
			setResultCode(resultCode);
		}
	}
}
