/*
 * Fetches the events of one diary template, chosen by temp_id, and appends them to teventList.
 * generateTe builds each event's title, remind time, day offset and image-text content, and it
 * uses generateImgTxtList for the content array.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.model.ImageText;
import com.veltefen.xuser.model.TemplateEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTemplateEventTask extends PlatformTask {
	public int tempId;
	public ArrayList<TemplateEvent> teventList = new ArrayList<TemplateEvent>();

	public GetTemplateEventTask(int tempId) {
		this.tempId = tempId;
		super.bodyKv.put("temp_id", tempId);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		JSONArray ary = obj.getJSONArray("event_list");
		// Events are added in response order after any already in the list.
		for (int i = 0; i < ary.length(); i++) {
			JSONObject jo = ary.getJSONObject(i);
			teventList.add(generateTe(jo));
		}
	}

	private TemplateEvent generateTe(JSONObject jo) throws JSONException {
		TemplateEvent te = new TemplateEvent();
		te.title = jo.optString("title");
		// optString gives an empty string for a missing key; that splits into one part, so
		// remindTime is left unset.
		String t = jo.optString("remind_time");
		if (t != null) {
			String[] ss = t.split(":");
			// Only "h:m" values are zero-padded and stored as the remind time
			if (ss.length == 2) {
				// For example "8:5" becomes "08:05", while "8:30:00" has three parts and is not
				// stored.
				if (ss[0].length() == 1) {
					ss[0] = "0" + ss[0];
				}
				if (ss[1].length() == 1) {
					ss[1] = "0" + ss[1];
				}
				t = ss[0] + ":" + ss[1];
				te.remindTime = t;
			}
		}
		te.imgTxtList = generateImgTxtList(jo.optJSONArray("content"));
		// day_num falls back to 0 when it is absent.
		te.afterDay = jo.optInt("day_num");
		return te;
	}

	private ArrayList<ImageText> generateImgTxtList(JSONArray ary) throws JSONException {
		ArrayList<ImageText> cnt = new ArrayList<ImageText>();
		// A missing or non-array content gives an empty list, and missing fields in an entry
		// become empty strings.
		if (ary != null) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject jo = ary.getJSONObject(i);
				ImageText it = new ImageText();
				it.img = jo.optString("img");
				it.text = jo.optString("text");
				it.link_title = jo.optString("link_title");
				it.link_img = jo.optString("link_img");
				it.link_url = jo.optString("link_url");
				cnt.add(it);
			}
		}
		return cnt;
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/diarytemp/get_temp_event");
	}

	public void applyTransportSuccess() {
		super.rspCode = 0;
		super.isNotifyUI = true;
		super.setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String errmsg, ResultCode result) {
		// isNotifyUI is set on failure as well as on success, so the UI is told in both cases.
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
