/*
 * Fetches one group's details by id and stores it locally as either a meeting room or an ordinary
 * group, chosen by the response's "type" field. The constructor looks up both DAOs and puts the id
 * into the request body. parseOk builds the matching model, then deletes it (status 1) or saves it
 * in its own table, and removes any row with the same id from the other table. The two apply
 * methods record the transport outcome: response code, UI-notify flag and result code.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MeetingRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUnknownGroupTask extends PlatformTask {
	private GroupDAOImpl groupDAO;
	private MeetingRoomDAOImpl roomDAO;
	
	// 该请求后台不是普通的类型，而是个组id的参数。
	public GetUnknownGroupTask(int groupId) {
		groupDAO = DAOFactory.getInstance().getGroupDAO();
		roomDAO = DAOFactory.getInstance().getMeetingRoomDAO();
		bodyKv.put("group_id", groupId);
	}
	
	@Override
	protected void parseOk() throws JSONException {
		JSONObject gro_obj = rspJo.getJSONObject("obj");
		int groupId;
		// Only a JSON string "1" takes the meeting-room branch. A numeric 1 or any other value is
		// stored as an ordinary Group.
		if (gro_obj.opt("type").equals("1")) {
			MeetingRoom group = new MeetingRoom();
			groupId = gro_obj.optInt("id");
			group.groupId = groupId;
			group.groupName = gro_obj.optString("group_name");
			group.groupIntro = gro_obj.optString("group_description");
			group.groupAvatar = gro_obj.optString("photo");
			group.createUserId = gro_obj.optInt("userid");
			group.userCnt = gro_obj.optInt("group_user_cnt");
			group.silence = gro_obj.optInt("msg_notip")==0?false:true;
			group.mynick = gro_obj.optString("group_nickname");
			// The pinned flag is read from the local group table rather than from the response, so
			// a local pin survives the refresh.
			group.stick = groupDAO.isStick(groupId);
			JSONArray ga = gro_obj.optJSONArray("notices");
			// Only the first notice is used. A missing or empty "notices" array yields an empty
			// notice.
			if (ga != null && ga.length() > 0) {
				JSONObject gr_obj = ga.getJSONObject(0);
				if (gr_obj != null) {
					group.notice = gr_obj.optString("notice");
				}
			} else {
				group.notice = "";
			}
			
			// getString throws JSONException when the key is missing. An empty value maps to 0,
			// and any other value must parse as an int.
			if (TextUtils.isEmpty(gro_obj.getString("dieter_userid") )) {				
				group.dieter_userid =0;
			}else {
				group.dieter_userid = gro_obj.getInt("dieter_userid");
			}
			if(gro_obj.optInt("status")==1){
				roomDAO.delete(group.groupId);
			} else {				
				roomDAO.saveOrUpdate(group);
			}
			// Once the id is known as a meeting room, any copy in the ordinary group table is
			// removed.
			if (groupDAO.getGroup(group.groupId) != null) {
				groupDAO.delete(group.groupId);
			}
		} else {
			Group group = new Group();
			groupId = gro_obj.optInt("id");
			group.groupId = groupId;
			group.groupName = gro_obj.optString("group_name");
			group.groupIntro = gro_obj.optString("group_description");
			group.groupAvatar = gro_obj.optString("photo");
			group.createUserId = gro_obj.optInt("userid");
			group.userCnt = gro_obj.optInt("group_user_cnt");
			group.silence = gro_obj.optInt("msg_notip")==0?false:true;
			group.mynick = gro_obj.optString("group_nickname");
			group.stick = groupDAO.isStick(groupId);
			// co_management is copied only for ordinary groups; the meeting-room branch does not
			// read it.
			group.co_management = gro_obj.optInt("co_management");
			JSONArray ga = gro_obj.optJSONArray("notices");
			if (ga != null && ga.length() > 0) {
				JSONObject gr_obj = ga.getJSONObject(0);
				if (gr_obj != null) {
					group.notice = gr_obj.optString("notice");
				}
			} else {
				group.notice = "";
			}
			if (TextUtils.isEmpty(gro_obj.getString("dieter_userid") )) {
				group.dieter_userid =0;
			}else {
				group.dieter_userid = gro_obj.getInt("dieter_userid");
			}
			if(gro_obj.optInt("status")==1){
				groupDAO.delete(group.groupId);
			} else {
				groupDAO.saveOrUpdate(group);
			}
			// Mirror of the meeting-room branch: drop any meeting-room row that shares this id.
			if (roomDAO.getGroup(group.groupId) != null) {
				roomDAO.delete(group.groupId);
			}
		}
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/group/group_info");
	}
	
	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}
	
	public void applyTransportFailure(int statusCode, String errMsg, ResultCode resultCode) {
		this.rspCode = statusCode;
		if (errMsg != null && errMsg.length() > 0)
			setErrorMsg(errMsg);
		this.isNotifyUI = true;
		// For a generic ERROR with a positive status, the HTTP code is attached to the result. For
		// example, status 500 gives ResultCode.ERROR.setCode(500), and any other case passes
		// resultCode through unchanged.
		if (resultCode == ResultCode.ERROR && statusCode > 0)
			setResultCode(resultCode.setCode(statusCode));
		else
			setResultCode(resultCode);
	}
	
}
