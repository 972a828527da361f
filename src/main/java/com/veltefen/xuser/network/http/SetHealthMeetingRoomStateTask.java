/*
 * Edits a meeting room's settings through the update-room path. The constructor fixes the room id,
 * and each setter adds one optional field, so the body holds only the fields set before sending.
 * The reply's obj supplies update_time, which applyTransportData keeps in updatetime.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetHealthMeetingRoomStateTask extends PlatformTask {

	/**
	 * This stays 0 until applyTransportData runs. The value is read with getLong, so that call
	 * throws if update_time is absent.
	 */
	public long updatetime;

	public SetHealthMeetingRoomStateTask(int roomId) {
		bodyKv.put("group_id", roomId);
	}

	public void setRoomName(String roomName) {
		bodyKv.put("group_name", roomName);
	}

	public void setRoomDesc(String roomDesc) {
		bodyKv.put("group_description", roomDesc);
	}

	public void setKeyWords(String keyWords) {
		bodyKv.put("keywords", keyWords);
	}

	/**
	 * The avatar value is sent under the key photo.
	 */
	public void setAvator(String Avator) {
		bodyKv.put("photo", Avator);
	}

	public void setAuth(int auth) {
		bodyKv.put("auth", auth);
	}

	public void setForbid(boolean forbid) {
		// The forbid flag is coded 1 for true and 0 for false, unlike the three file flags below.
		bodyKv.put("forbid", forbid ? 1 : 0);
	}

	public void setShareState(boolean isSharable) {
		// These flags use 1 for true and 2 for false, so setShareState(false) sends share_file=2,
		// not 0.
		bodyKv.put("share_file", isSharable ? 1:2);
	}

	public void setUpdateState(boolean isUpdataable) {
		bodyKv.put("upload_file", isUpdataable ? 1:2);
	}

	public void setCreateState(boolean isCreatable) {
		bodyKv.put("create_dir", isCreatable ? 1:2);
	}

	/**
	 * This value is taken as a raw int, unlike the boolean setters, and is sent without mapping.
	 */
	public void setOpenState(int openState) {
		bodyKv.put("open_flag", openState);
	}

	public void setNotice(String notice) {
		bodyKv.put("notice", notice);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		applyTransportData(obj);
	}

	public void applyTransportData(JSONObject jo) throws JSONException {
		updatetime = jo.getLong("update_time");
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/room/update_room");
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
