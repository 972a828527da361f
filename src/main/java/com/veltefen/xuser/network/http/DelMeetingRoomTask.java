/*
 * Asks the server to delete a meeting room, using the same del_group endpoint and id body key as
 * group deletion. On an OK response it stores the room update time for the current user and
 * removes the room and its messages locally.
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

//删除会议室
public class DelMeetingRoomTask extends PlatformTask {

	private MeetingRoomDAOImpl roomDAO = DAOFactory.getInstance()
			.getMeetingRoomDAO();
	private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
	public MeetingRoom room;
	private int selfUid;

	public DelMeetingRoomTask(MeetingRoom _room) {
		selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		this.room = _room;
		bodyKv.put("id", room.groupId);
	}

	@Override
	protected void parseOk() throws JSONException {

		// getJSONObject and getLong throw when obj or update_time is absent, which stops parseOk
		// before either local delete runs. With selfUid 42 the key becomes
		// meeting_room_update_time42.
		JSONObject obj = rspJo.getJSONObject("obj");
		long updateTime = obj.getLong("update_time");
		PreferenceHelper.putLong("meeting_room_update_time"
				+ selfUid, updateTime);

		roomDAO.delete(room.groupId);// 数据库
		msgDAO.delMsgBySrcId(room.groupId, 2);// 聊天记录
	}

	@Override
	public String getUrl() {
		return platformServer + "/friend/del_group";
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
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}
}
