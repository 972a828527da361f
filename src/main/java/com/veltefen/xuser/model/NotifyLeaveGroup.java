/*
 * Notification that a user left a group, carrying the user id, the group id and a text under the
 * JSON keys userid, group_id and msg.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class NotifyLeaveGroup extends MsgBase {
	public int userid;
	public int groupid;
	public String text;
	public NotifyLeaveGroup() {
		super(8);
	}
		

	@Override
	public String getText() {
		return text;
	}
	@Override
	protected void onClone(MsgBase b) {
		NotifyLeaveGroup m = (NotifyLeaveGroup)b;
		this.userid = m.userid;
		this.groupid = m.groupid;
		this.text = m.text;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jsobj = new JSONObject(body);
			userid = jsobj.getInt("userid");
			groupid = jsobj.getInt("group_id");
			// srcId is set to the group id, which links the notification to that group.
			srcId = groupid;
			// msg is required here, unlike in the invite-accept notification; without it parsing
			// returns false after both ids are already set.
			text = jsobj.getString("msg");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONObject jsobj = new JSONObject();
		String s = "";
		try {
			jsobj.put("userid", userid);
			jsobj.put("group_id", groupid);
			jsobj.put("msg", text);
		} catch (Exception e) {
			return s;
		}
		s = jsobj.toString();
		return s;
	}

	
}
