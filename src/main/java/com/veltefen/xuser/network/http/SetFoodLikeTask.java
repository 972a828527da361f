/*
 * Marks a food item by id with a like value through the like-food path. The reply is not parsed,
 * and the helper methods set the result code and flag the UI for notice.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class SetFoodLikeTask extends PlatformTask {

	public SetFoodLikeTask (int id, int like) {
		// Both values are sent as ints exactly as given, and the constructor does no range check
		// on like.
		bodyKv.put("id", id);
		bodyKv.put("like", like);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/signs/like_food");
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
