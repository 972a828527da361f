/*
 * Fetches the discovery menu. It splits the response into a header array and a list array, taken
 * from the first two slots of "obj".
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDiscoveryMenuTask extends PlatformTask {
	public JSONArray headAry = new JSONArray();
	public JSONArray listAry = new JSONArray();

	public GetDiscoveryMenuTask() {
	}

	@Override
	protected void parseOk() throws JSONException {
		// "obj" must be an array whose elements 0 and 1 are themselves arrays. If there are fewer
		// than two, or they are not arrays, parsing throws, and any later elements are ignored.
		JSONArray array = rspJo.getJSONArray("obj");
		headAry =array.getJSONArray(0);
		listAry = array.getJSONArray(1);
	}

	@Override
	public String getUrl() {
		return platformServer + "/user/discover_menu";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// A blank description leaves the error message untouched. Only ERROR with a code above 0
		// is rewritten through setCode.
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
