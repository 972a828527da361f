/*
 * Loads the document-library tags for a parent class into the tags list and the local cache. A
 * negative classId requests every tag via all_id and keeps existing cache entries. For any other
 * class, that class's cache is cleared first. Each array entry is turned into a DocLibTag on its
 * own, so one bad entry is skipped without stopping the rest.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.DocLibTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDocLibTagTask extends PlatformTask {
	public ArrayList<DocLibTag> tags = new ArrayList<DocLibTag>();
	public int getClassId() {
		return classId;
	}
	private int classId;
	private int myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

	public GetDocLibTagTask(int classId) {
		this.classId = classId;
		bodyKv.put("parent_tag_id", classId);
		if(classId < 0) {
			bodyKv.put("all_id", 1);
		}
	}

	@Override
	protected void parseOk() throws JSONException {
		// Clearing comes first so tags dropped on the server do not remain cached for this class.
		if(classId >= 0) {
			DAOFactory.getInstance().getDocTagDao().clear(classId);
		}
		JSONArray array = rspJo.getJSONArray("obj");
		for(int i = 0; i< array.length() ; i++) {
			JSONObject obj = array.getJSONObject(i);
			// A missing parent_tag_id, id or name throws inside this try and skips only this
			// entry. image and listorder default to "" and 0.
			try {
				DocLibTag tag = new DocLibTag();
				tag.classid = obj.getInt("parent_tag_id");
				tag.tagid = obj.getInt("id");
				tag.name = obj.getString("name");
				tag.icon = obj.optString("image", "");
				tag.list_order = obj.optInt("listorder", 0);
				// Usage counters start at zero for every tag saved from the server.
				tag.last_use = 0;
				tag.uses = 0;
				// Tags with an empty name are neither returned nor cached.
				if(tag.name.length() > 0) {
					tags.add(tag);
					DAOFactory.getInstance().getDocTagDao().save(tag);
				}
			} catch(Exception e) {
			}
		}
	}

	@Override
	public String getUrl() {
		return platformServer + "/cms/tag_list";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// Stores the code, sets the message from a non-empty description, and applies setCode only
		// to ERROR with a positive code.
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
