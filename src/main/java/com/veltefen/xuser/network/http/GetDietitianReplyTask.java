/*
 * Fetches the intervention replies list, with no request parameters, and exposes the raw "obj"
 * array to the caller. The apply methods record success or failure for the UI.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDietitianReplyTask extends PlatformTask {
	public JSONArray array = new JSONArray();

	public GetDietitianReplyTask() {
	}

	@Override
	protected void parseOk() throws JSONException {
		// "obj" must be a JSON array here; an object or a missing key throws JSONException and
		// leaves the empty array in place.
		array = rspJo.getJSONArray("obj");
	}

	@Override
	public String getUrl() {
		return platformServer + "/signs/get_intervention";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// ERROR with a positive code uses setCode(rspCode), and every other case uses resultCode
		// as given.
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
