/*
 * Sends a request to remove a friend, either deleting them or blacklisting them, and mirrors the
 * chosen operation locally once the server answers OK. The constructor stores the friend id and
 * operation and puts both in the request body. parseOk then applies the local change, and the
 * apply methods record success or transport failure.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;

import org.json.JSONException;

//删除好友
public class DelFriendTask extends PlatformTask {

	/**
	 * Sent as status. parseOk acts only on this value and on OPT_BLACK, so any other value changes
	 * nothing locally.
	 */
	public static final int OPT_DEL = 1;// delete
	public static final int OPT_BLACK = 2;// move to blacklist

	private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
	private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();

	private int userId = 0;

	private int opt = 0;

	public DelFriendTask(int userId, int opt) {
		this.userId = userId;
		this.opt = opt;
		bodyKv.put("friend_userid", userId);
		bodyKv.put("status", opt);
	}

	public int getUserId() {
		return userId;
	}

	@Override
	protected void parseOk() throws JSONException {
		if (opt == OPT_DEL) {
			User user = new User();
			user.userId = userId;
			// Deleting removes the user row, then the in-memory copy, then the chat history with
			// that user. The DAO gets a new User whose only set field is the id.
			userDAO.delete(user);
			UserDataContainer.getInstance().delUser(userId);
			// remove the chat history with this user
			msgDAO.delMsgBySrcId(userId, 1);
		} else if (opt == OPT_BLACK) {
			userDAO.optBlackList(userId, 1);
		}
	}

	@Override
	public String getUrl() {
		return platformServer + "/friend/del_friend";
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
