/*
 * Asks the server to delete one thincase entry by its string id. parseOk is empty, so nothing
 * changes locally and only the result code, error message and UI flag are set.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

//删除个人成功案例
public class DelPersonalSuccessThinTask extends PlatformTask {

	public DelPersonalSuccessThinTask(String id) {
		bodyKv.put("id", id);
	}

	@Override
	public String getUrl() {
		return platformServer + "/Userthincase/del_thincase";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int _rspCode, String _errorMsg,
			ResultCode _result) {
		rspCode = _rspCode;
		if (!TextUtils.isEmpty(_errorMsg)) {
			setErrorMsg(_errorMsg);
		}

		isNotifyUI = true;
		// Positive codes are attached only to ERROR results.
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
