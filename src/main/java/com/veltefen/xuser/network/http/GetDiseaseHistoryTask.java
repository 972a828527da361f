/*
 * Requests a user's disease history records of a given type and returns the raw "obj" array.
 * Paging is optional. The setters add page and size to the request body, so without them neither
 * key is sent.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDiseaseHistoryTask extends PlatformTask {
	/**
	 * Starts empty so callers reading it before or without a successful parse get an empty array.
	 */
	public JSONArray array = new JSONArray();

	public GetDiseaseHistoryTask(int userId, int type) {
		bodyKv.put("userid", userId);
		bodyKv.put("type", type);
	}

	/**
	 * Optional; the constructor sends only userid and type.
	 */
	public void setPage(int page) {
		bodyKv.put("page", page);
	}

	public void setSize(int size) {
		bodyKv.put("size", size);
	}

	@Override
	protected void parseOk() throws JSONException {
		// Throws JSONException if "obj" is missing or not an array, and the array keeps its
		// earlier value.
		array = rspJo.getJSONArray("obj");
	}

	@Override
	public String getUrl() {
		return platformServer + "/disease/get_history";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// Stores the code, sets a message only for a non-empty description, and converts ERROR
		// with a positive code via setCode.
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
