/*
 * Queries whether messages may be sent in a chat and stores the server's "canSendMessage" value in
 * imState. Group and user ids are added to the request body through the setters, not the
 * constructor.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatActivityChatStateTask extends PlatformTask
{
	/**
	 * Holds 1 until a successful parse replaces it with the server value.
	 */
	public int imState = 1;

	public GetChatActivityChatStateTask()
	{
	}

	/**
	 * Puts groupId into bodyKv, so it must be called before the request body is used.
	 */
	public void setGroupId(int gid)
	{
		bodyKv.put("groupId", gid);
	}

	public void setUserId(int uid)
	{
		bodyKv.put("userId", uid);
	}

	@Override
	protected void parseOk() throws JSONException
	{
		JSONObject obj = rspJo.getJSONObject("obj");
		// A missing "canSendMessage" throws JSONException and leaves imState unchanged.
		imState = obj.getInt("canSendMessage");
	}

	@Override
	public String getUrl()
	{
		return platformServer.concat("/user/imonoff");
	}

	public void applyTransportSuccess()
	{
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);

	}

	public void applyTransportFailure(int errCode, String errorMsg,
			ResultCode ec)
	{
		rspCode = errCode;
		// Empty messages are ignored.
		if (!TextUtils.isEmpty(errorMsg))
		{
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		// A positive errCode is attached only to ERROR.
		if (ec == ResultCode.ERROR && errCode > 0)
		{
			setResultCode(ec.setCode(errCode));
		}
		else
		{
			setResultCode(ec);
		}
	}

}
