/*
 * Group holds a chat group's profile, member list and per-user settings such as mute, pin and
 * nickname. toJsonStr and parseCvf map only id, name, description and photo, under the JSON keys
 * id, group_name, group_description and photo.
 */
package com.veltefen.xuser.model;

import com.veltefen.xuser.common.PinYin;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Group implements Serializable {

	private static final long serialVersionUID = -5263823799389593807L;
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
	public String notice = "";
	// 消息免打扰
	public boolean silence = false;
	// 群内昵称
	public String mynick = "";
	// 是否置顶
	public boolean stick = false;
	// 显示对方昵称
	public boolean show_name = true;
	public ArrayList<User> userList;
	private String searchString;
	public int is_open_ai = 1;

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
	 * Keys are read in order with getters that throw, so a missing key leaves that field and later
	 * ones unchanged while earlier ones are already updated; the error is printed, not thrown.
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

	public int co_management;

	/**
	 * Computed from groupName on the first call and cached; later name changes are not reflected.
	 */
	public String getSearchString() {
		if (searchString == null) {
			searchString = PinYin.getInstance().getSelling(groupName, true);
		}
		return searchString;
	}

}
