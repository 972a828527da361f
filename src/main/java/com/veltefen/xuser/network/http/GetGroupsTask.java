/*
 * Pulls the current user's group list from /friend/mygroup and splits it into two local tables.
 * Entries whose "type" is "1" become meeting rooms and all others become groups. Each entry is
 * saved, or deleted when its status is 1, and any row with the same id in the other table is
 * removed. The server's update_time is stored in preferences per user, and non-deleted groups are
 * also collected in groupList.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MeetingRoom;
import com.daltenex.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步群
 */
public class GetGroupsTask extends PlatformTask {
	public ArrayList<Group> groupList = new ArrayList<Group>();
	private GroupDAOImpl groupDAO = DAOFactory.getInstance().getGroupDAO();
	private MeetingRoomDAOImpl roomDAO = DAOFactory.getInstance()
			.getMeetingRoomDAO();
	/**
	 * Read once when the task is built; it forms the preference key that parseOk writes the
	 * server's update_time under.
	 */
	private int selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

	public GetGroupsTask() {
		// A fixed update_time of 0 is sent, whatever value the preferences hold.
		bodyKv.put("update_time", 0L);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject groupsJo = rspJo.getJSONObject("obj");
		PreferenceHelper.putLong("group_update_time" + selfUid,
				groupsJo.getLong("update_time"));

		JSONArray groupsJa = groupsJo.getJSONArray("grouplist");
		for (int j = 0; j < groupsJa.length(); j++) {
			JSONObject groupJo = groupsJa.getJSONObject(j);

			if (groupJo.opt("type").equals("1")) {
				MeetingRoom room = new MeetingRoom();
				room.groupId = groupJo.optInt("id");
				room.groupName = groupJo.optString("group_name");
				room.groupIntro = groupJo.optString("group_description");
				room.groupAvatar = groupJo.optString("photo");
				room.createUserId = groupJo.optInt("userid");
				room.userCnt = groupJo.optInt("group_user_cnt");
				room.silence = groupJo.optInt("msg_notip") != 0;
				room.createTime = groupJo.optLong("create_time");
				room.mynick = groupJo.optString("group_nickname");
				// isStick reads the group table before this id's group row is deleted further
				// down, so an entry that moves from group to room keeps its stick flag.
				room.stick = groupDAO.isStick(room.groupId);

				// 群公告列表
				JSONArray noticeArray = groupJo.optJSONArray("notices");
				// Only the first notice in the array is used; a missing or empty array sets the
				// notice to "".
				if (noticeArray != null && noticeArray.length() > 0) {
					JSONObject notice = noticeArray.getJSONObject(0);
					if (notice != null) {
						room.notice = notice.optString("notice");
					}
				} else {
					room.notice = "";
				}

				// An empty dieter_userid maps to 0; otherwise getInt parses it, so "57" gives 57.
				// A non-numeric value throws JSONException and stops the rest of the parse.
				if (TextUtils.isEmpty(groupJo.getString("dieter_userid"))) {
					room.dieter_userid = 0;
				} else {
					room.dieter_userid = groupJo.getInt("dieter_userid");
				}

				if (groupJo.optInt("status") == 1) {
					roomDAO.delete(room.groupId);
				} else {
					roomDAO.saveOrUpdate(room);
				}

				// Whatever the status, a group row with the same id is dropped, so the id ends up
				// only in the room table.
				if (groupDAO.getGroup(room.groupId) != null) {
					groupDAO.delete(room.groupId);
				}
			} else {
				Group group = new Group();
				group.groupId = groupJo.optInt("id");
				group.groupName = groupJo.optString("group_name");
				group.groupIntro = groupJo.optString("group_description");
				group.groupAvatar = groupJo.optString("photo");
				group.createUserId = groupJo.optInt("userid");
				group.userCnt = groupJo.optInt("group_user_cnt");
				LogUtil.e("群设置免打扰-",groupJo.optInt("id")+"---" +
						""+(groupJo.optInt("msg_notip")!=0)+"");
				group.silence = groupJo.optInt("msg_notip") != 0;
				group.mynick = groupJo.optString("group_nickname");
				group.createTime = groupJo.optLong("create_time");
				group.stick = groupDAO.isStick(group.groupId);
              group.co_management=groupJo.optInt("co_management");
				// 群公告列表
				JSONArray noticeArray = groupJo.optJSONArray("notices");
				if (noticeArray != null && noticeArray.length() > 0) {
					JSONObject notice = noticeArray.getJSONObject(0);
					if (notice != null) {
						group.notice = notice.optString("notice");
					}
				} else {
					group.notice = "";
				}

				if (TextUtils.isEmpty(groupJo.getString("dieter_userid"))) {
					group.dieter_userid = 0;
				} else {
					group.dieter_userid = groupJo.getInt("dieter_userid");
				}

				if (groupJo.optInt("status") == 1) {
					groupDAO.delete(group.groupId);
				} else {
					// Deleted groups are left out of groupList, which holds only the groups saved
					// from this response.
					groupList.add(group);
					groupDAO.saveOrUpdate(group);
				}

				if (roomDAO.getGroup(group.groupId) != null) {
					roomDAO.delete(group.groupId);
				}
			}
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/mygroup");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String err,
			ResultCode applyResultCode) {
		rspCode = code;
		if (!TextUtils.isEmpty(err)) {
			setErrorMsg(err);
		}
		isNotifyUI = true;
		if (applyResultCode == ResultCode.ERROR && code > 0) {
			setResultCode(applyResultCode.setCode(code));
		} else {
			setResultCode(applyResultCode);
		}
	}
}
