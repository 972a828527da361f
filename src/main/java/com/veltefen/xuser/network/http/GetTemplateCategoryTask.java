/*
 * Fetches the tree of diary template categories. parseOk hands the diary_temp_type array to
 * generateCategoryList, which calls generateCategory for each entry. generateCategory in turn
 * calls generateCategoryList on that entry's children, so nesting of any depth is built by
 * recursion.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.CalTemplateCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTemplateCategoryTask extends PlatformTask {
	public ArrayList<CalTemplateCategory> categoryList = new ArrayList<CalTemplateCategory>();

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		JSONArray ary = obj.getJSONArray("diary_temp_type");
		// The whole list is replaced rather than added to, so parsing again does not duplicate
		// categories.
		categoryList = generateCategoryList(ary);
	}

	private CalTemplateCategory generateCategory(JSONObject jo) throws JSONException {
		CalTemplateCategory category = new CalTemplateCategory();
		category.id = jo.optInt("typeid");
		category.name = jo.optString("name");
		category.desc = jo.optString("description");
		// A category with no children key keeps the categoryList that CalTemplateCategory starts
		// with; a children value that is not an array gives an empty list.
		if (jo.has("children")) {
			category.categoryList = (generateCategoryList(jo.optJSONArray("children")));
		}
		return category;
	}
	
	private ArrayList<CalTemplateCategory> generateCategoryList(JSONArray ary) throws JSONException {
		ArrayList<CalTemplateCategory> categoryList = new ArrayList<CalTemplateCategory>();
		// A null array gives an empty list, so callers get a list back rather than null.
		if (ary != null) {
			for (int i = 0; i < ary.length(); i++) {
				categoryList.add(generateCategory(ary.getJSONObject(i)));
			}
		}
		return categoryList;
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/diarytemp/get_temp_type");
	}

	public void applyTransportSuccess() {
		super.rspCode = 0;
		super.isNotifyUI = true;
		super.setResultCode(ResultCode.OK);
	}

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
