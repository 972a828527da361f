/*
 * Loads reply templates from "/replytemplate/get_replays", either the user's own or the system
 * set, as QuickReplyMsg objects owned by the current user. It asks for page 1 with size 1000, so
 * one request returns up to 1000 templates.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.model.QuickReplyMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReplyTemplateTask extends PlatformTask {
	public ArrayList<QuickReplyMsg> msgs = new ArrayList<QuickReplyMsg>();
	public int contentType = 1;
	public boolean isMine;

	private int myid;

	/**
	 * normalOrMine true selects the user's own templates: issystem is sent as 0 and parsed
	 * messages get type 1. False sends issystem 1 and gives type 0.
	 */
	public GetReplyTemplateTask(boolean normalOrMine, int type) {
		myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		this.isMine = normalOrMine;
		contentType = type;
		bodyKv.put("issystem", isMine ? 0 : 1);
		bodyKv.put("page", 1);
		bodyKv.put("size", 1000);
		bodyKv.put("content_type", type);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONArray ar = rspJo.getJSONArray("obj");
		for (int i = 0; i < ar.length(); i++) {
			JSONObject item = ar.getJSONObject(i);
			// An entry missing "id" or "content" is skipped by the empty catch; the other entries
			// are still added.
			try {
				QuickReplyMsg msg = new QuickReplyMsg();
				msg.owner_id = myid;
				msg.svr_id = item.getLong("id");
				msg.type = isMine ? 1 : 0;
				msg.content = item.getString("content");

				msgs.add(msg);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/replytemplate/get_replays");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String errorMsg, ResultCode trc) {
		this.rspCode = rspCode;
		// TextUtils.isEmpty treats null and "" alike, so either one keeps the earlier error
		// message.
		if (!TextUtils.isEmpty(errorMsg)) {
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
