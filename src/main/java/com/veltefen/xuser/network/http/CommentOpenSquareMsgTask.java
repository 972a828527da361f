/*
 * Posts a comment on an open-square message: the constructor fills the request body, getUrl names
 * the endpoint, and the two apply methods record the transport outcome. A successful response
 * needs no parsing.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

/**
 * 增加评论
 */
public class CommentOpenSquareMsgTask extends PlatformTask {

	/**
	 * @param msgid 消息id
	 * @param ruId 回复用户id
	 * @param type 1:增加文字评论
	 * @param content 评论内容
	 */
	public CommentOpenSquareMsgTask(long msgid, int ruId, int type,
			String content) {
		bodyKv.put("msgid", msgid);
		// A zero or negative ruId leaves reply_userid out, so the comment is not sent as a reply.
		if (ruId > 0) {
			bodyKv.put("reply_userid", ruId);
		}
		bodyKv.put("type", type);
		// Content is sent only for type 1, and a null or empty text goes out as an empty string.
		if (type == 1) {
			bodyKv.put("content", TextUtils.isEmpty(content)? "" : content);
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/message/open_add_comment");
	}
	
	@Override
	protected void parseOk() throws JSONException {
		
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
