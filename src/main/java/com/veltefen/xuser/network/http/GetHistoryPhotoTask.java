/*
 * Fetches a page of past photos and keeps the response's obj array as raw JSON in result for the
 * caller to read. setPage supplies page, size and the type filter; without it the body carries
 * none of these keys.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取历史照片
 */

public class GetHistoryPhotoTask extends PlatformTask {

	public JSONArray result;

	public void setPage(int page, int size, int state) {
		bodyKv.put("page", page);
		bodyKv.put("size", size);
		// The state argument is sent under the key type.
		bodyKv.put("type", state);
	}

	@Override
	protected void parseOk() throws JSONException {
		// Null until a parse succeeds; a missing obj array throws JSONException.
		result = rspJo.getJSONArray("obj");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/get_photo_history");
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
		if (resultCode == ResultCode.ERROR && statusCode > 0) {
			setResultCode(resultCode.setCode(statusCode));
		} else {
			setResultCode(resultCode);
		}
	}

}
