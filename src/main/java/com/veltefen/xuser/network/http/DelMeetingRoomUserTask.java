/*
 * Asks the server to remove one member from a meeting room. The removed user id is also kept in
 * the public delId field, and parseOk makes no local change.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

//删除会议室成员
public class DelMeetingRoomUserTask extends PlatformTask {
	public int delId;

	public DelMeetingRoomUserTask(int roomId, int _delId) {
		this.delId = _delId;
		bodyKv.put("group_id", roomId);
		bodyKv.put("userid", delId);
	}

	@Override
	public String getUrl() {
		return platformServer + "/room/del_member";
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
		// Only an ERROR with a positive code gets that code attached; everything else is stored
		// unchanged.
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
