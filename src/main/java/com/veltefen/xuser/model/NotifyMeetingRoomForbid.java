/*
 * Decodes a JSON notification about a user forbidden in a scene into flat public fields for the
 * forbidden user, the managing user, the scene, the reason and the forbid time. parseMsgBody reads
 * the inherited body, and onClone copies every field from another instance of this same class.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class NotifyMeetingRoomForbid extends MsgBase {
	public NotifyMeetingRoomForbid() {
		super(11);
	}
	
	public int forbidUserId;
	public String forbidUserName;
	public String forbidUserAvator;
	public int manageUserId;
	public String manageUserName;
	public String manageUserAvator;
	public int sceneId;
	public int sceneType;
	public String sceneName;
	public String scenePhoto;
	public String reason;
	public long forbidTime;

	@Override
	protected void onClone(MsgBase msg) {
		NotifyMeetingRoomForbid tmp = (NotifyMeetingRoomForbid) msg;
		forbidUserId = tmp.forbidUserId;
		forbidUserName = tmp.forbidUserName;
		forbidUserAvator = tmp.forbidUserAvator;
		manageUserId = tmp.manageUserId;
		manageUserName = tmp.manageUserName;
		manageUserAvator = tmp.manageUserAvator;
		sceneId = tmp.sceneId;
		sceneType = tmp.sceneType;
		sceneName = tmp.sceneName;
		scenePhoto = tmp.scenePhoto;
		reason = tmp.reason;
		forbidTime = tmp.forbidTime;
	}


	@Override
	public final boolean parseMsgBody() {
		try {
			// 消息体格式:
			//				{
			//				    "forbid_user" {
			//				        "userid":100000,
			//				        "realname":"",
			//				        "photo":""
			//				     },
			//				    "manage_user" {
			//						"userid":100000,
			//						"realname":"",
			//						"photo":""
			//					},
			//				    "scene":{
			//				        "id":1,
			//				        "type":1,
			//				        "name":"头脑风暴",
			//				        "photo":""
			//				    },
			//				    "reason":"没有素质",
			//				    "forbid_totime":1490692760230
			//				}
			JSONObject js = new JSONObject(body);
			// getJSONObject throws when "forbid_user" is absent, so a missing block makes the
			// whole parse return false rather than being skipped.
			JSONObject jsUser = js.getJSONObject("forbid_user");
			if(jsUser!=null) {
				forbidUserId = jsUser.getInt("userid");
				forbidUserName = jsUser.getString("realname");
				forbidUserAvator = jsUser.getString("photo");
			}
			// optJSONObject yields null for a missing "manage_user", so this block is optional and
			// the manager fields then keep their earlier values.
			jsUser = js.optJSONObject("manage_user");
			if(jsUser!=null) {
				manageUserId = jsUser.getInt("userid");
				manageUserName = jsUser.getString("realname");
				manageUserAvator = jsUser.getString("photo");
			}
			JSONObject jsScene = js.getJSONObject("scene");
			if(jsScene!=null) {
				sceneId = jsScene.getInt("id");
				sceneType = jsScene.getInt("type");
				sceneName = jsScene.getString("name");
				scenePhoto = jsScene.getString("photo");
			}
			reason = js.getString("reason");
			forbidTime = js.getLong("forbid_totime");
			return true;
		} catch (Exception e) {
			// Any missing key or wrong type lands here; fields assigned before the failure keep
			// their new values, so a false result can leave the object partly filled.
			return false;
		}
	}
}
