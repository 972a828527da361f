/*
 * Searches saved quick-reply templates on "/replytemplate/search_replays" by keyword and content
 * type, and converts the matches into QuickReplyMsg objects owned by the current user. The user id
 * is read from PreferenceHelper once, when the task is built.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.model.QuickReplyMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReplySearchTask extends PlatformTask {
	public ArrayList<QuickReplyMsg> msgs = new ArrayList<QuickReplyMsg>();
	private int myid;

	public GetReplySearchTask(String keyword, int type) {
		myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		bodyKv.put("keyword", keyword);
		bodyKv.put("content_type", type);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONArray ar = rspJo.getJSONArray("obj");
		for (int i = 0; i < ar.length(); i++) {
			JSONObject item = ar.getJSONObject(i);
			// Any exception for one entry, such as a missing "id" or "content", skips just that
			// entry; the rest of the array is still read.
			try {
				QuickReplyMsg msg = new QuickReplyMsg();
				msg.owner_id = myid;
				msg.svr_id = item.getLong("id");
				// Search results are always marked type 0.
				msg.type = 0;
				msg.content = item.getString("content");

				// msgs is never cleared here, so parsing a second response appends to the first.
				msgs.add(msg);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/replytemplate/search_replays");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
		this.rspCode = rspCode;
		if (null != errorMsg && errorMsg.length() > 0) {
			setErrorMsg(errorMsg);
		}
		isNotifyUI = true;
		if (trc == ResultCode.ERROR && rspCode > 0){
			setResultCode(trc.setCode(rspCode));
		}else{
			setResultCode(trc);
		}
	}
}
