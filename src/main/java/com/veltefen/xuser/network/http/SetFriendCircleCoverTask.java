/*
 * Sets the friend-circle cover picture. The constructor sends the URL under "cover" to the message
 * path and keeps it in coverUrl, and parseOk then caches that same URL in preferences for the
 * current user.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;

import org.json.JSONException;

public class SetFriendCircleCoverTask extends PlatformTask {
	
	/**
	 * Held so that parseOk can store the URL locally without reading it back from the reply.
	 */
	public String coverUrl;

	public SetFriendCircleCoverTask(String coverUrl) {
		this.coverUrl = coverUrl;
		bodyKv.put("cover", coverUrl);
	}

	@Override
	protected void parseOk() throws JSONException {
		// The preference key joins a fixed prefix with the stored user id, so user id 42 gives
		// prefs_circle_cover42. The local copy is written only here, so a failure set through
		// applyTransportFailure leaves the cache unchanged.
		PreferenceHelper.putString("prefs_circle_cover" + PreferenceHelper.getInt("com.veltefen.xuser.userid"), coverUrl);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/message/set_message");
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

}
