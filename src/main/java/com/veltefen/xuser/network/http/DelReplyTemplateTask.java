/*
 * Asks the server to delete a reply template by its server id and content type. The id stays
 * readable through getSvrId after the request, while the content type is only sent.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

//删除快速回复模板
public class DelReplyTemplateTask extends PlatformTask {

	private long svr_id;

	public DelReplyTemplateTask(long _svr_id, int _ctype) {
		svr_id = _svr_id;
		bodyKv.put("id", svr_id);
		bodyKv.put("content_type", _ctype);
	}

	public long getSvrId() {
		return svr_id;
	}

	@Override
	protected void parseOk() throws JSONException {
	}

	@Override
	public String getUrl() {
		return platformServer + "/replytemplate/del_replay";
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
		// An ERROR with a positive code carries that code; other results are set unchanged.
		if (_result == ResultCode.ERROR && _rspCode > 0)
			setResultCode(_result.setCode(_rspCode));
		else
			setResultCode(_result);
	}

}
