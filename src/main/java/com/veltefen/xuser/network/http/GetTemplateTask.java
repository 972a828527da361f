/*
 * Fetches the templates in one category, chosen by type_id, and appends one CalTemplate per entry
 * of the diary_temp_list array to templateList.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.CalTemplate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTemplateTask extends PlatformTask {
	public int categoryId;
	public ArrayList<CalTemplate> templateList = new ArrayList<CalTemplate>();

	public GetTemplateTask(int categoryId) {
		this.categoryId = categoryId;
		super.bodyKv.put("type_id", categoryId);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		JSONArray ary = obj.getJSONArray("diary_temp_list");
		for (int i = 0; i < ary.length(); i++) {
			JSONObject jo = ary.getJSONObject(i);
			CalTemplate temp = new CalTemplate();
			// getInt and getString throw JSONException on a missing field, so one incomplete entry
			// ends the parse, and the templates before it are already in the list.
			temp.id = jo.getInt("id");
			temp.name = jo.getString("name");
			temp.desc = jo.getString("description");
			temp.eventCnt = jo.getInt("event_count");
			templateList.add(temp);
		}
	}
	
	private void initTemplateStartDate(CalTemplate temp){
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/diarytemp/get_temp_list");
	}

	public void applyTransportSuccess() {
		super.rspCode = 0;
		super.isNotifyUI = true;
		super.setResultCode(ResultCode.OK);
	}

	/**
	 * An ERROR result with a positive code carries that code through setCode; other results, and
	 * ERROR with a code of 0 or below, are stored as given.
	 */
	public void applyTransportFailure(int code, String errmsg, ResultCode result) {
		super.rspCode = code;
		if(errmsg!=null && errmsg.length() > 0)
			super.setErrorMsg(errmsg);
		super.isNotifyUI = true;
		if(result == ResultCode.ERROR && code>0)
			super.setResultCode(result.setCode(code));
		else
		super.setResultCode(result);
	}

}
