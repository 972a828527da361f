/*
 * Asks the server to delete a group. On an OK response it records the server's group update time
 * for the current user and removes the group and its messages locally. The user id is read from
 * preferences when the task is built, so the time is stored under the account that was active
 * then.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.Group;

import org.json.JSONException;
import org.json.JSONObject;

//删除群组
public class DelGroupTask extends PlatformTask {

	private GroupDAOImpl groupDAO = DAOFactory.getInstance().getGroupDAO();
	private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();

	public Group group;
	private int selfUid;

	public DelGroupTask(Group _group) {
		selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		this.group = _group;
		bodyKv.put("id", group.groupId);
	}

	@Override
	protected void parseOk() throws JSONException {
		// getJSONObject and getLong throw JSONException when obj or update_time is missing, so the
		// local delete below is skipped in that case. With selfUid 42 the key is
		// group_update_time42.
		JSONObject obj = rspJo.getJSONObject("obj");
		long updateTime = obj.getLong("update_time");
		PreferenceHelper.putLong(
				"group_update_time" + selfUid, updateTime);
		groupDAO.delete(group.groupId);
		msgDAO.delMsgBySrcId(group.groupId, 2);
	}

	@Override
	public String getUrl() {
		return platformServer + "/friend/del_group";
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
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}
}
