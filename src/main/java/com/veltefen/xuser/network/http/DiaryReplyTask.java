/*
 * Posts a comment on a customer's diary entry for a given day. parseOk is empty, so no local data
 * changes.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.Customer;

import org.json.JSONException;

//饮食记录评论
public class DiaryReplyTask extends PlatformTask {

	public DiaryReplyTask(Customer c, String diaryDay, String comment) {
		// c must not be null, since its userId is read here.
		bodyKv.put("userid", c.userId);
		bodyKv.put("day", diaryDay);
		bodyKv.put("content", comment);
	}

	@Override
	protected void parseOk() throws JSONException {
	}

	@Override
	public String getUrl() {
		return platformServer + "/friend/diary_reply";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int _rspCode, String _errorMsg,
			ResultCode _result) {
		rspCode = _rspCode;
		// This is the same test as TextUtils.isEmpty: a null or empty message leaves any earlier
		// error message in place.
		if (_errorMsg != null && _errorMsg.length() > 0) {
			setErrorMsg(_errorMsg);
		}

		isNotifyUI = true;
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}

}
