/*
 * Asks the server to delete one sport record by its string id. parseOk is empty, so the outcome is
 * recorded only through the result code, error message and UI flag.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

//删除运动记录
public class DelSportTask extends PlatformTask {

	public DelSportTask(String sportId) {
		bodyKv.put("id", sportId);
	}

	@Override
	public String getUrl() {
		return platformServer + "/signs/del_sport";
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
		// Only an ERROR with a positive code gets the code attached.
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
