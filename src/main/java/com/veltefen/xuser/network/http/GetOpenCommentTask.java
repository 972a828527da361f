/*
 * Sends msgid, size, type and an optional page to /message/open_get_comment. parseOk hands the
 * response's "obj" array to applyTransportComments, which rebuilds list from entries carrying a
 * user id, name, photo, content and time. Success and failure handlers record the response code,
 * error text, UI flag and result code.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公共消息下的评论
 *
 */
public class GetOpenCommentTask extends PlatformTask {

	public ArrayList<OpenCommentContent> list = new ArrayList<OpenCommentContent>();

	public GetOpenCommentTask(String msgid, int size, int type) {
		bodyKv.put("msgid", msgid);
		bodyKv.put("size", size);
		bodyKv.put("type", type);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONArray array = rspJo.getJSONArray("obj");
		this.applyTransportComments(array);
	}

	/**
	 * Clears list first, so each call replaces earlier results. One try wraps the whole loop, so
	 * the first entry missing a key stops the rest and keeps the entries before it. For example,
	 * if the third of five entries lacks time, list holds two entries.
	 */
	public void applyTransportComments(JSONArray array) {

		try {
			list.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				OpenCommentContent content = new OpenCommentContent();
				content.userid = jsonObject.getString("userid");
				content.realname = jsonObject.getString("realname");
				content.photo = jsonObject.getString("photo");
				content.content = jsonObject.getString("content");
				content.time = jsonObject.getString("time");
				list.add(content);
			}
		} catch (JSONException e) {
		}

	}

	/**
	 * Adds "page"; without this call the request carries only msgid, size and type.
	 */
	public void setPage(int page) {
		bodyKv.put("page", page);
	}

	/** 服务器接口URL地址 */
	@Override
	public String getUrl() {
		return (this.platformServer.concat("/message/open_get_comment"));
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		this.isNotifyUI = true;
		this.setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String error,
			ResultCode resultCode) {
		rspCode = code;
		// TextUtils.isEmpty is true for null or zero length, so only a real message is stored.
		if (!TextUtils.isEmpty(error)) {
			setErrorMsg(error);
		}
		this.isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && code > 0) {
			resultCode = resultCode.setCode(code);
			setResultCode(resultCode);
		} else {
			setResultCode(resultCode);
		}
	}

	/**
	 * The fields are package-private and set only by applyTransportComments; code outside the
	 * package reads them through the getters.
	 */
	public class OpenCommentContent {
		String userid;
		String realname;
		String photo;
		String content;
		String time;

		public String getUserid() {
			return userid;
		}

		public String getRealname() {
			return realname;
		}

		public String getPhoto() {
			return photo;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}
	}

}
