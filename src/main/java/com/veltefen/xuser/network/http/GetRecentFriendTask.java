/*
 * Requests one page of recent contacts from "/friend/recentfriend" and turns each entry of the
 * reply's "obj" array into a RecentFriendItem. The page comes from the constructor, while the size
 * is fixed at 50.
 */
package com.veltefen.xuser.network.http;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecentFriendTask extends PlatformTask {

	/**
	 * Read-only view of one contact; parseOk sets its fields directly from the "photo", "userid",
	 * "time", "realname" and "role_id" keys.
	 */
	public class RecentFriendItem {
		public String userid;
		public String photo;
		public String realName;
		public String time;
		public int roleId;

		public String getUserid() {
			return userid;
		}

		public String getPhoto() {
			return photo;
		}

		public String getRealName() {
			return realName;
		}

		public String getTime() {
			return time;
		}

		public int getRoleId() {
			return roleId;
		}
	}

	public ArrayList<RecentFriendItem> list;

	public GetRecentFriendTask(int page) {
		bodyKv.put("page", page);
		bodyKv.put("size", 50);
	}

	@Override
	protected void parseOk() throws JSONException {
		// A new list is made for each parse, so parsing again replaces the earlier results instead
		// of appending to them.
		list = new ArrayList<RecentFriendItem>();
		JSONArray lst = rspJo.getJSONArray("obj");

		for (int i = 0; i < lst.length(); i++) {
			JSONObject be = lst.getJSONObject(i);
			RecentFriendItem item = new RecentFriendItem();
			// All five keys are required: a missing key or a non-numeric "role_id" throws
			// JSONException and ends the parse, leaving only the entries added so far.
			item.photo = be.getString("photo");
			item.userid = be.getString("userid");
			item.time = be.getString("time");
			item.realName = be.getString("realname");
			item.roleId = be.getInt("role_id");
			list.add(item);
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/recentfriend");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
		this.rspCode = rspCode;
		if (null != errorMsg && errorMsg.length() > 0) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (trc == ResultCode.ERROR && rspCode > 0){
			setResultCode(trc.setCode(rspCode));
		}else{
			setResultCode(trc);
		}
	}
}
