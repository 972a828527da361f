/*
 * Deletes foods on the server by passing the caller's id string unchanged as the id field. The
 * response is not parsed, and no local data is touched.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class DelFoodTask extends PlatformTask {

	/**
	 * @param fids 需要删除的食物，id
	 */
	public DelFoodTask(String fids) {
		bodyKv.put("id", fids);
	}

	@Override
	protected void parseOk() throws JSONException {
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/del_food");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int resultCode, String errorMsg, ResultCode rCode) {
		this.rspCode = resultCode;
		if (!TextUtils.isEmpty(errorMsg)) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		// A positive server code is folded into ERROR through setCode; otherwise rCode is stored
		// as given.
		if (rCode == ResultCode.ERROR && resultCode > 0) {
			setResultCode(rCode.setCode(resultCode));
		} else {
			setResultCode(rCode);
		}
	}
}
