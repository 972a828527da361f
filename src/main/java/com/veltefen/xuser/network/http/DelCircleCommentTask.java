/*
 * Deletes a comment by id on the server, then removes the same comment from the local
 * friend-circle store in parseOk.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;

import org.json.JSONException;

/**
 * 删除评论
 */
public class DelCircleCommentTask extends PlatformTask {

	/**
	 * Comment id, kept so parseOk can delete the local copy.
	 */
	public long commid;
	
	/**
	 * @param cid 评论ID
	 */
	public DelCircleCommentTask(long cid) {
		commid = cid;
		bodyKv.put("commentid", commid);
	}

	@Override
	protected void parseOk() throws JSONException {
		DAOFactory.getInstance().getFriendCircleDao().delComment(commid);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/message/delComment");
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
