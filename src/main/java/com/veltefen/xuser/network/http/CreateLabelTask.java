/*
 * Creates a contact tag with a name and member ids. On success it saves the tag locally under the
 * id returned by the server and stores the tag update time for the current user.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.LabelDaoImpl;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ContactLabel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateLabelTask extends PlatformTask {

	public ContactLabel label;
	private LabelDaoImpl labelDAO = DAOFactory.getInstance().getLabelDAO();
	private int selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

	public CreateLabelTask(ContactLabel cl) {
		label = cl;
		// userList is dereferenced here, so it must not be null when the task is built.
		label.userCnt = cl.userList.size();
		bodyKv.put("tag_name", cl.labelName);
		bodyKv.put("userid", user2Str(cl));
	}
	
	private String user2Str(ContactLabel cl) {
		JSONArray ids = new JSONArray();
		if (cl.userList != null) {
			for (ContactInfo u : cl.userList) {
				ids.put(u.id);
			}
		}
		return ids.toString();
	}
	
	@Override
	protected void parseOk() throws JSONException {
		// Requires an obj object: optJSONObject returns null when it is missing, and the next line
		// reads from it.
		JSONObject jo = rspJo.optJSONObject("obj");
		PreferenceHelper.putLong("label_update_time" + selfUid, jo.optLong("update_time"));
		// A missing id makes getInt throw, so the label is not saved.
		label.labelId = jo.getInt("id");
		labelDAO.save(label);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/create_tag");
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
