/*
 * Deletes a message by id on the server, then removes the same message from the local
 * friend-circle store in parseOk.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;

import org.json.JSONException;

/**
 * 删除说说
 */
public class DelCircleMsgTask extends PlatformTask {

	/**
	 * Message id, kept so parseOk can delete the local copy.
	 */
	public long msgId;
	
	/**
	 * @param mid 说说ID
	 */
	public DelCircleMsgTask(long mid) {
		msgId = mid;
		bodyKv.put("msgid", msgId);
	}

	@Override
	protected void parseOk() throws JSONException {
		DAOFactory.getInstance().getFriendCircleDao().deleteMessage(msgId);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/message/delMessage");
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
		// A positive server code is folded into ERROR through setCode; otherwise rCode is stored
		// as given.
		if (rCode == ResultCode.ERROR && resultCode > 0) {
			setResultCode(rCode.setCode(resultCode));
		} else {
			setResultCode(rCode);
		}
	}
}
