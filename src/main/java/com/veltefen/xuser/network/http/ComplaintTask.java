/*
 * Reports an object to the user complaint endpoint, sending the object id and type, the report
 * type and a note. A successful response needs no parsing and changes no local data.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;

public class ComplaintTask extends PlatformTask {

	/**
	 * @param objId 被举报对象ID
	 * @param objType 被举报对象类型
	 * @param typeId 举报类型
	 * @param content 举报备注
	 */
	public ComplaintTask(long objId, int objType, int typeId, String content) {
		bodyKv.put("to_objid", objId);
		bodyKv.put("to_objtype", objType);
		bodyKv.put("typeid", typeId);
		bodyKv.put("content", content);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/user/complain");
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
		// A positive server code is folded into ERROR through setCode; a code of 0 or below, or
		// any other rCode, is stored as given.
		if (rCode == ResultCode.ERROR && resultCode > 0) {
			setResultCode(rCode.setCode(resultCode));
		} else {
			setResultCode(rCode);
		}
	}
}
