/*
 * Sends one doctor privacy option to the privacy path and ignores the reply body, while the
 * success and failure helpers set rspCode, isNotifyUI and the result code.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetDoctorPrivacySettingTask extends PlatformTask {

	public SetDoctorPrivacySettingTask(String key, int value) {
		// The constructor adds only this one pair, under a field name chosen by the caller rather
		// than a fixed key.
		bodyKv.put(key, value);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/doctor/set_privacy_solution");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String message, ResultCode resultCode) {
		rspCode = code;
		if (!TextUtils.isEmpty(message)) {
			setErrorMsg(message);
		}
        isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && code > 0) {
        	setResultCode(resultCode.setCode(code));
        } else {
        	setResultCode(resultCode);
        }
	}

	@Override
	protected void parseOk() throws JSONException {
	}

}
