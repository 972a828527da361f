/*
 * Diary reply message whose body JSON has href, title, content and diary_day, converted by
 * parseMsgBody and genMsgBody.
 */
package com.veltefen.xuser.model;

import java.net.URLDecoder;

import org.json.JSONObject;

public class MsgDiaryReply extends MsgBase {
	public String title = "";
	public String content = "";
	public String date = "";
	public String href = "";

	public MsgDiaryReply() {
		super(MT_DIARY_REPLY);
	}

	@Override
	protected void onClone(MsgBase m) {
		MsgDiaryReply app = (MsgDiaryReply) m;
		title = app.title;
		content = app.content;
		date = app.date;
		href = app.href;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jo = new JSONObject(body);
			href = jo.getString("href");
			// href is stored URL-decoded, and genMsgBody writes it back in decoded form.
			href = URLDecoder.decode(href, "UTF-8");
			title = jo.getString("title");
			content = jo.getString("content");
			// diary_day is optional and defaults to an empty string; href, title and content are
			// required.
			date = jo.optString("diary_day", "");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("href", href);
			jo.put("title", title);
			jo.put("content", content);
			jo.put("diary_day", date);
		} catch (Exception e) {
			return "";
		}
		return jo.toString();
	}
}
