/*
 * Loads the document-library tags under a parent class. It returns them as display rows flagged
 * "yes" or "no" and caches the "yes" tags through the doc tag DAO. A negative classId asks for all
 * tags via all_id and skips clearing the cache. Otherwise the cached tags for that class are
 * cleared before parsing. tagsString lists the user's tags first, in my_tag_list order, followed
 * by the remaining tags in tag_list order.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.DocLibTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDocLibTag2Task extends PlatformTask {
	public ArrayList<DocLibTag> tags = new ArrayList<DocLibTag>();
	/**
	 * Each entry is {name, id as text, "yes" or "no"}.
	 */
	public ArrayList<String[]> tagsString = new ArrayList<String[]>();
	public int getClassId() {
		return classId;
	}
	private int classId;
	private int myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

	public GetDocLibTag2Task(int classId) {
		this.classId = classId;
		bodyKv.put("parent_tag_id", classId);
		// Negative ids mean "all", so the extra all_id flag is sent.
		if(classId < 0) {
			bodyKv.put("all_id", 1);
		}
	}

	@Override
	protected void parseOk() throws JSONException {
		if(classId >= 0) {
			// Runs before the response arrays are read, so if parsing then throws, this class is
			// left with no cached tags.
			DAOFactory.getInstance().getDocTagDao().clear(classId);
		}
		JSONObject rsp = rspJo.getJSONObject("obj");
		JSONArray myList = rsp.getJSONArray("my_tag_list");
		JSONArray array = rsp.getJSONArray("tag_list");
		
		// Tags the user already has, in the user's order
		for(int i = 0; i< myList.length(); i++) {
			// Scans tag_list for the first tag whose id, read as a string, equals this my_tag_list
			// element. The break below stops at that first match, so a duplicate id in tag_list is
			// listed once.
			for(int j = 0; j < array.length(); j++) {
				JSONObject obj = array.getJSONObject(j);
				if(!myList.get(i).equals(obj.getString("id"))) {
					continue;
				}
				String[] tit = new String[3];
				tit[0] = obj.getString("name");
				tit[1] = String.valueOf(obj.getInt("id"));
				tit[2] = "yes";
				// The row is added before the try block, so a tag whose DAO fields fail to parse
				// still appears in tagsString.
				tagsString.add(tit);
				try {
					DocLibTag tag = new DocLibTag();
					tag.classid = obj.getInt("parent_tag_id");
					tag.tagid = obj.getInt("id");
					tag.name = obj.getString("name");
					tag.icon = obj.optString("image", "");
					tag.list_order = obj.optInt("listorder", 0);
					tag.last_use = 0;
					tag.uses = 0;
					// A tag with an empty name is kept out of tags and the cache, but its "yes"
					// row remains.
					if(tag.name.length() > 0) {
						tags.add(tag);
						DAOFactory.getInstance().getDocTagDao().save(tag);
					}
				} catch(Exception e) {
				}
				break;
			} 
		}
		// Remaining tags the user doesn't have
		boolean has;
		// Example: my_tag_list ["5","2"] and tag_list ids 2, 3, 5 give rows 5 yes, 2 yes, then 3
		// no.
		for(int i = 0; i < array.length(); i++) {
			has = false;
			JSONObject obj = array.getJSONObject(i);
			for(int j = 0; j< myList.length(); j++) {
				if(String.valueOf(obj.getInt("id")).equals(myList.get(j))) {
					has = true;
					break;
				}
			}
			if(!has) {
				String[] tit = new String[3];
				tit[0] = obj.getString("name");
				tit[1] = String.valueOf(obj.getInt("id"));
				tit[2] = "no";
				tagsString.add(tit);
			}
			
		}
	}

	@Override
	public String getUrl() {
		return platformServer + "/cms/tag_list_2";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// Only a non-empty description updates the message, and ERROR plus a positive code goes
		// through setCode.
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
