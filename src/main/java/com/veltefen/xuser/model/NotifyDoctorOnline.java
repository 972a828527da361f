/*
 * Notification read from a JSON body with a user id, name, photo, title, hospital, department, tip
 * text and an online flag.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class NotifyDoctorOnline extends MsgBase {
	public int userid;
	/**
	 * Filled from the photo key.
	 */
	public String avator;
	public String name;
	/**
	 * Filled from the title key.
	 */
	public String label; 
	public String hospitialName;
	public String departmentName;
	public String tip;
	public int online;
	
	public NotifyDoctorOnline() {
		super(9);
	}
	
	@Override
	protected void onClone(MsgBase b) {
		NotifyDoctorOnline m = (NotifyDoctorOnline)b;
		userid = m.userid;
		avator = m.avator;
		name = m.name;
		label = m.label;
		hospitialName = m.hospitialName;
		departmentName = m.departmentName;
		tip = m.tip;
		online = m.online;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jsobj = new JSONObject(body);
			// Every key is required; the first missing one returns false, and the fields after it
			// keep their previous values.
			userid = jsobj.getInt("userid");
			name = jsobj.getString("realname");
			avator = jsobj.getString("photo");
			label = jsobj.getString("title");
			hospitialName = jsobj.getString("hospital");
			departmentName = jsobj.getString("department");
			tip = jsobj.getString("tip");
			online = jsobj.getInt("online");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
