/*
 * Changes the remark kept for a friend through /friend/setting_friend, sending the friend's userId
 * and remark. On parseOk it writes the same User to the local user DAO through updateRemark.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;

import org.json.JSONException;

public class SetRemarkTask extends PlatformTask {
	
	/**
	 * Held so parseOk saves this object. Reassigning user.remark after construction changes what
	 * is saved locally but not the String already put in bodyKv.
	 */
	public User user;

	public SetRemarkTask(User user) {
		this.user = user;
		bodyKv.put("friend_userid", user.userId);
		bodyKv.put("remark", user.remark);
	}
	
	@Override
	protected void parseOk() throws JSONException {
		DAOFactory.getInstance().getUserDAO().updateRemark(user);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/setting_friend");
	}

	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspMsg, ResultCode netErr) {
		this.rspCode = rspCode;
		if (!TextUtils.isEmpty(rspMsg))
			this.setErrorMsg(rspMsg);
		this.isNotifyUI = true;
		// ERROR plus a positive rspCode carries that code; everything else is stored as netErr.
		if (netErr == HttpTask.ResultCode.ERROR && rspCode > 0) {
			this.setResultCode(netErr.setCode(rspCode));
		} else {
			this.setResultCode(netErr);
		}
	}

}
