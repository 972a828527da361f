/*
 * Requests one page of the user's thin-case records from "/Userthincase/get_thincase", sending the
 * page and size given to the constructor, and keeps the reply's "obj" array as raw JSON in
 * imgArray.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

public class GetPersonalSuccessThinTask extends PlatformTask {
	/**
	 * Starts as an empty array, so readers before a successful parse get length 0 instead of null;
	 * parseOk replaces it.
	 */
	public JSONArray imgArray = new JSONArray();
	public int page;

	public GetPersonalSuccessThinTask(int page, int size) {
		this.page = page;
		bodyKv.put("page", page);
		bodyKv.put("size", size);
	}

	@Override
	protected void parseOk() throws JSONException {
		imgArray = rspJo.getJSONArray("obj");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/Userthincase/get_thincase");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
		this.rspCode = rspCode;
		if (null != errorMsg && errorMsg.length() > 0) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (trc == ResultCode.ERROR && rspCode > 0){
			setResultCode(trc.setCode(rspCode));
		}else{
			setResultCode(trc);
		}
	}
}
