/*
 * Asks the server to delete one running record by id on behalf of the signed-in user. parseOk is
 * empty, so nothing is removed locally.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;

import org.json.JSONException;

//删除跑步记录
public class DelRunningRecordTask extends PlatformTask {

	public int serverid;

	public DelRunningRecordTask(int id) {
		serverid = id;
		// The user id comes from CommonUtils.getSelfInfo() at construction, so the self info must
		// be available when the task is built.
		bodyKv.put("userid", CommonUtils.getSelfInfo().userId);
		bodyKv.put("id", serverid);
	}

	@Override
	public String getUrl() {
		return platformServer + "/run/delrun";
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
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
