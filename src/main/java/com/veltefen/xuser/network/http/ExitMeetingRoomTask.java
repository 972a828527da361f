/*
 * Asks the server to let the current user quit a meeting room. On an OK response it stores the
 * room update time under the current user's key and removes the room, its messages and its
 * last-message entry locally. Unlike meeting room deletion, it sends the id under group_id and
 * uses the room quit endpoint.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.MeetingRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitMeetingRoomTask extends PlatformTask {

	private MeetingRoomDAOImpl roomDAO = DAOFactory.getInstance()
			.getMeetingRoomDAO();
	private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();

	public MeetingRoom room;
	private int selfUid;

	public ExitMeetingRoomTask(MeetingRoom _group) {
		selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		this.room = _group;
		bodyKv.put("group_id", room.groupId);
	}

	@Override
	protected void parseOk() throws JSONException {
		// If obj or update_time is missing, these calls throw JSONException before the preference
		// write and the local deletes. For user 42 the key is meeting_room_update_time42.
		JSONObject obj = rspJo.getJSONObject("obj");
		long updateTime = obj.getLong("update_time");
		PreferenceHelper.putLong(
				"meeting_room_update_time" + selfUid,
				updateTime);

		roomDAO.delete(room.groupId);
		msgDAO.delMsgBySrcId(room.groupId, 2);
		msgDAO.delLastMessage(room.groupId, 2);
	}

	@Override
	public String getUrl() {
		return platformServer + "/room/quit";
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
		if (_result == ResultCode.ERROR && _rspCode > 0) {
			setResultCode(_result.setCode(_rspCode));
		} else {
			setResultCode(_result);
		}
	}
}
