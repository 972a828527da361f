/*
 * Updates a file entry in a meeting room through the room file-list path. The constructor sets the
 * room, file id, type and description. setFile and setStatus add optional fields and must be
 * called before the request is sent for those fields to be included. The reply body is ignored.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class SetHealthMeetingRoomFileTask extends PlatformTask {

	public SetHealthMeetingRoomFileTask(int roomid, int fileId, int type, String des) {
		// The room id goes out under group_id, the same key the other room tasks use.
		bodyKv.put("group_id", roomid);
		bodyKv.put("id", fileId);
		bodyKv.put("type", type);
		bodyKv.put("desc", des);
	}

	public void setFile(JSONArray file) {
		bodyKv.put("file", file);
	}

	/**
	 * This field is optional and is left out of the body unless this method is called.
	 */
	public void setStatus(int status) {
		bodyKv.put("status", status);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/room/set_file_list");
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
