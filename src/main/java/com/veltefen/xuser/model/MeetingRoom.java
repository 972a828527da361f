/*
 * MeetingRoom holds a video meeting room: the group-style profile and settings, plus room state,
 * capacity, guest, mute, share, upload and add-member flags. toJsonStr and parseCvf convert only
 * id, name, description and photo, under the same keys Group uses.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MeetingRoom implements Serializable {

	private static final long serialVersionUID = -1950955264189777988L;
	public int groupId;
	public String groupName = "";
	public String groupAvatar = "";
	public String groupIntro = "";
	@Deprecated
	public String announcement = "";
	public int userCnt;
	public long createTime = 0L;
	public long last_chat = 0L;
	public int createUserId;
	public int dieter_userid;
	// 消息免打扰
	public boolean silence = false;
	// 显示对方昵称
	public boolean show_name = true;
	public ArrayList<User> userList;

	// 视频会议室的相关字段
	// 会议室状态
	public int roomState;
	// 会议室容纳用户数
	public int roomSize;
	// 是否实名
	public int roomAuth;
	// 游客 ID
	public String roomGuestID;
	// 是否禁言 0|1
	public int roomForbid;
	// 允许分享 0|1
	public int roomShareState;
	// 截图上传
	public int roomUploadState;
	// 手动加人 0|1
	public int roomAddState;
	// 更新时间
	public long roomUpdateTime;
	// 游客人数
	public int roomGuestCnt;

	public String notice = "";

	public String mynick = "";
	// 是否置顶
	public boolean stick = false;

	/**
	 * Exceptions from put are swallowed, so the result holds whatever keys were added before a
	 * failure.
	 */
	public String toJsonStr() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", groupId);
			jo.put("group_name", groupName);
			jo.put("group_description", groupIntro);
			jo.put("photo", groupAvatar);
		} catch (Exception e) {
		}
		return jo.toString();
	}

	/**
	 * Each getter throws on a missing or mistyped key, leaving that field and later ones as they
	 * were; the error is printed, not thrown.
	 */
	public void parseCvf(JSONObject j) {
		try {
			groupId = j.getInt("id");
			groupName = j.getString("group_name");
			groupIntro = j.getString("group_description");
			groupAvatar = j.getString("photo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
