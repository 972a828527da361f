/*
 * Asks the server to delete contact labels. On an OK response it saves the server's label update
 * time for the current user and deletes each label from the local label table one at a time. The
 * user id is taken from preferences at construction.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.ContactLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//删除标签
public class DelLabelTask extends PlatformTask {

	public ArrayList<ContactLabel> delLables;
	private int selfUid;

	public DelLabelTask(ArrayList<ContactLabel> _delLables) {
		selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		this.delLables = _delLables;
		String ids = labels2Str(delLables);
		bodyKv.put("id", ids);
	}

	/**
	 * Builds a JSON array string of label ids; for example, labels 5 and 9 give "[5,9]". The list
	 * is iterated without a null check, so it must not be null.
	 */
	private String labels2Str(List<ContactLabel> userList) {
		JSONArray ja = new JSONArray();
		for (ContactLabel label : userList) {
			ja.put(label.labelId);
		}
		return ja.toString();
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.optJSONObject("obj");
		// optLong yields 0 when update_time is absent, so 0 is then stored as the update time.
		long updateTime = obj.optLong("update_time");
		PreferenceHelper.putLong(
				"label_update_time" + selfUid, updateTime);

		for (ContactLabel label : delLables) {
			DAOFactory.getInstance().getLabelDAO().delete(label);
		}
	}

	@Override
	public String getUrl() {
		return platformServer + "/friend/del_tag";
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
