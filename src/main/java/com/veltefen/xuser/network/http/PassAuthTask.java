package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.AuthMsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.AuthMsg;
import com.veltefen.xuser.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class PassAuthTask extends PlatformTask {
	private AuthMsgDAOImpl authMsgDAO = DAOFactory.getInstance().getAuthMsgDAO();
	private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
	public AuthMsg authMsg;

	public PassAuthTask(AuthMsg msg) {
		authMsg = msg;
		if (msg.groupId > 0) {
			bodyKv.put("group_id", msg.groupId);
		}
		if (msg.senderId > 0) {
			bodyKv.put("userid", msg.senderId);
		}
		bodyKv.put("type", msg.type);
	}

	@Override
	protected void parseOk() throws JSONException {
		authMsg.status = 1;
		authMsgDAO.update(authMsg);
		JSONObject obj = rspJo.getJSONObject("obj");
		long friendVersion = obj.optLong("friend_version", -1);
		long groupVersion = obj.optLong("group_version", -1);
		if (authMsg.groupId > 0) {
			HttpTask task = new GetGroupsTask();
			HttpTaskQueue.getInstance().addTask(task);
		} else {
			User friend = userDAO.getUser(authMsg.senderId);
			if (friend != null) {
				friend.isFriend = true;
				userDAO.update(friend);
				if (friendVersion > 0) {
					PreferenceHelper.putLong(
							"friend_version"
									+ CommonUtils.getSelfInfo().userId,
							friendVersion);
				}
			}
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/pass_auth_msg");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String reason,
			ResultCode resultCode) {
		rspCode = code;
		if (!TextUtils.isEmpty(reason)) {
			setErrorMsg(reason);
		}
		isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && code > 0) {
			setResultCode(resultCode.setCode(code));
		} else {
			setResultCode(resultCode);
		}
	}
}
