/*
 * Posts a friend's user id to /friend/setting_friend. A successful reply is only logged, and
 * nothing is read from it.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.WLog;

import org.json.JSONException;

public class FriendSettingTask extends PlatformTask {
	public FriendSettingTask(int friend_userid) {
		bodyKv.put("friend_userid", friend_userid);
	}

	@Override
	protected void parseOk()throws JSONException {
		WLog.i("HttpTask", "friend setting");

	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/setting_friend");

	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	/**
	 * Non-empty error text is kept and the UI is flagged for notification. With ERROR and an
	 * rspCode such as 5, setCode(5) is applied, while rspCode 0 leaves ERROR as it is.
	 */
	public void applyTransportFailure(int rspCode, String errMsg,
			ResultCode resCode) {
		this.rspCode = rspCode;
		if (!TextUtils.isEmpty(errMsg)) {
			setErrorMsg(errMsg);
		}
		isNotifyUI = true;

		if (resCode == ResultCode.ERROR && rspCode > 0) {
			setResultCode(resCode.setCode(rspCode));
		} else {
			setResultCode(resCode);
		}
	}

}
