/*
 * Notification that a user accepted a group invite, carrying the user id, the group id and a
 * message text under the JSON keys userid, group_id and msg.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class NotifyAcceptGroupInvite extends MsgBase {
	public int userid;
	public int groupid;
	public String text;
	public NotifyAcceptGroupInvite() {
		super(7);
	}
		
	@Override
	protected void onClone(MsgBase b) {
		NotifyAcceptGroupInvite m = (NotifyAcceptGroupInvite)b;
		userid = m.userid;
		groupid = m.groupid;
		text = m.text;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jsobj = new JSONObject(body);
			userid = jsobj.getInt("userid");
			groupid = jsobj.getInt("group_id");
			// The group id is also stored as srcId, which ties the notification to that group.
			srcId = groupid;
			// A missing msg gives the empty string instead of failing the parse.
			text = jsobj.optString("msg");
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
	@Override
	public String getText() {
		return text;
	}
}
