/*
 * Asks the server to remove mission bookmarks for a user. parseOk is empty, so only the result
 * code and error message are recorded.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;

//删除任务收藏
public class DelOipMissionCollectionTask extends PlatformTask {

	public DelOipMissionCollectionTask(List<Integer> missionIds, int userId) {

		// The id list is put into the body as the List itself, not pre-encoded to a JSON string,
		// so its wire form depends on how bodyKv is serialized.
		bodyKv.put("mid", missionIds);
		bodyKv.put("userid", userId);

	}

	@Override
	public String getUrl() {
		return platformServer + "/Oip/del_mission_bookmark";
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
