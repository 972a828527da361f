/*
 * Uploads a physical-examination photo record for one user and day, with a description and a JSON
 * array of pictures, to the input-photo path. parseOk is empty, so the reply body is dropped.
 * Callers rely on rspCode and the result code, set either by the base task or by the two
 * applyTransport methods.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SetInputPhotoTask extends PlatformTask {

	public SetInputPhotoTask(int userId, String physical_examination_day, String des, JSONArray pic) {
		bodyKv.put("userid", userId);
		bodyKv.put("physical_examination_day", physical_examination_day);
		bodyKv.put("des", des);
		// The picture array is put under pic as the same JSONArray object the caller gave.
		bodyKv.put("pic", pic);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/input_photo");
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
