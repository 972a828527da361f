/*
 * Asks the server which dietician is linked to the current user. It stores the returned id here
 * and mirrors it onto the cached self User when one exists. The request sends no body parameters.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDieticianTask extends PlatformTask {
	/**
	 * Stays 0 until parsed. It also ends as 0 when the response lacks dietician_userid or it is
	 * not numeric, because optInt falls back to 0.
	 */
	public int dietid = 0;
	private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();

	public GetDieticianTask() {
		
	}
	
	public int getDietid() {
		return dietid;
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		dietid = obj.optInt("dietician_userid", 0);
		// getSelfInfo can return null, for example when no profile is cached; then only dietid is
		// updated.
		User u = CommonUtils.getSelfInfo();
		if(u != null) {
			u.dietitian = dietid;
		}
	}

	@Override
	public String getUrl() {
		return platformServer + "/user/get_dietician";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// Keeps the code and stores a non-empty description as the error message. A positive code
		// with ERROR goes through setCode, and any other case keeps resultCode as given.
		this.rspCode = rspCode;
		if(rspDesc != null && rspDesc.length() > 0) {
			setErrorMsg(rspDesc);
		}
		isNotifyUI = true;
		if(resultCode == ResultCode.ERROR && rspCode > 0) {
			setResultCode(resultCode.setCode(rspCode));
		} else {
			setResultCode(resultCode);
		}
	}
}
