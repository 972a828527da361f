/*
 * Asks the server to remove a list of users from a group. Nothing changes locally, since parseOk
 * is empty.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

//删除群组用户
public class DelGroupUserTask extends PlatformTask {
	public ArrayList<User> userList;

	/**
	 * Encodes only the user ids as a JSON array string; for example, users 3 and 7 give "[3,7]". A
	 * null list gives "[]".
	 */
	private String users2Str(ArrayList<User> userList) {
		JSONArray ja = new JSONArray();
		if (userList != null) {
			for (User user : userList) {
				ja.put(user.userId);
			}
		}
		return ja.toString();
	}

	public DelGroupUserTask(Group group, ArrayList<User> _userList) {
		this.userList = _userList;
		bodyKv.put("group_id", group.groupId);
		bodyKv.put("userid", users2Str(userList));
	}

	@Override
	protected void parseOk() throws JSONException {
	}

	@Override
	public String getUrl() {
		return platformServer + "/friend/del_group_user";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int _rspCode, String _errorMsg,
			ResultCode _result) {
		rspCode = _rspCode;
		if (!TextUtils.isEmpty(_errorMsg)) {
			setErrorMsg(_errorMsg);
		}

		isNotifyUI = true;
		// An ERROR with a positive server code carries that code, for example 403. An ERROR with
		// code 0 or below, or any other result, is stored as passed.
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}
}
