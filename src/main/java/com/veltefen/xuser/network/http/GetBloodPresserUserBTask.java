/*
 * Reads the profile of the "b" user bound for blood-pressure tracking from "obj.bind_userb" into a
 * UserB. The user field stays null until parseOk completes; callers read it directly or through
 * getUser.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.UserB;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBloodPresserUserBTask extends PlatformTask
{
	/**
	 * Null until a successful parse; all five profile values are kept as strings.
	 */
	public UserB user;

	public UserB getUser()
	{
		return user;
	}

	@Override
	protected void parseOk() throws JSONException
	{
		JSONObject obj = rspJo.getJSONObject("obj");
		if (obj == null)
		{
			return;
		}
		JSONObject bind_userbJo = obj.getJSONObject("bind_userb");
		if (bind_userbJo == null)
		{
			return;
		}
		// All five fields are read before the UserB is created, so a missing one throws and leaves
		// user null.
		String username = bind_userbJo.getString("username");
		String sex = bind_userbJo.getString("sex");
		String height = bind_userbJo.getString("height");
		String weight = bind_userbJo.getString("weight");
		String age = bind_userbJo.getString("age");
		user = new UserB();
		user.setUsername(username);
		user.setSex(sex);
		user.setHeight(height);
		user.setWeight(weight);
		user.setAge(age);
	}

	@Override
	public String getUrl()
	{
		return getPlatformServer()
				.concat("/SignsExpand/get_bloodpresser_userb");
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
		if (null != errorMsg && errorMsg.length() > 0)
		{
			// An empty message keeps the earlier one.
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
