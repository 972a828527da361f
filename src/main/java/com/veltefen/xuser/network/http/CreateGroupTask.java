/*
 * Creates a friend group on the server from a Group's name, description, photo and member ids. On
 * success it saves the group locally with the server id, the current user as creator and the
 * current time. It also stores the group update time from the response for the current user.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupTask extends PlatformTask {

	public Group group;
	private GroupDAOImpl groupDAO = DAOFactory.getInstance().getGroupDAO();
	/**
	 * Current user id, read when the task is built.
	 */
	private int selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

	public CreateGroupTask(Group group) {
		this.group = group;
		bodyKv.put("group_name", group.groupName);
		bodyKv.put("group_description", group.groupIntro);
		bodyKv.put("photo", group.groupAvatar);
		bodyKv.put("userid", users2Str(group));
	}

	/**
	 * Member user ids as a JSON array string; a null member list sends an empty array.
	 */
	private String users2Str(Group group) {
		JSONArray ids = new JSONArray();
		if (group.userList != null) {
			for (User u : group.userList) {
				ids.put(u.userId);
			}
		}
		return ids.toString();
	}
	
	@Override
	protected void parseOk() throws JSONException {
		JSONObject jo = rspJo.getJSONObject("obj");
		PreferenceHelper.putLong("group_update_time" + selfUid, jo.optLong("update_time"));
		// getInt throws JSONException when id is absent, which stops parseOk before the group is
		// saved.
		group.groupId = jo.getInt("id");
		group.createUserId = selfUid;
		group.createTime = System.currentTimeMillis();
		groupDAO.save(group);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/create_group");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int resultCode, String errorMsg, ResultCode rCode) {
		this.rspCode = resultCode;
		if (!TextUtils.isEmpty(errorMsg)) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (rCode == ResultCode.ERROR && resultCode > 0) {
			setResultCode(rCode.setCode(resultCode));
		} else {
			setResultCode(rCode);
		}
	}
}
