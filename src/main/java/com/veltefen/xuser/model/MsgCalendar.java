/*
 * Calendar reminder message whose body JSON carries id, title, content, img and time, converted by
 * parseMsgBody and genMsgBody.
 */
package com.veltefen.xuser.model;

import java.util.Date;

import org.json.JSONObject;

public class MsgCalendar extends MsgBase {
	public long calendar_id = 0;
	public String title = "";
	public String content = "";
	public String img = "";
	public String btn = "";
	public boolean read = false;
	/**
	 * Defaults to the construction time until a body is parsed.
	 */
	public Date date = new Date(System.currentTimeMillis());

	public MsgCalendar() {
		super(MT_CALENDAR);
	}

	@Override
	protected void onClone(MsgBase m) {
		MsgCalendar calendar = (MsgCalendar) m;
		calendar_id = calendar.calendar_id;
		title = calendar.title;
		content = calendar.content;
		img = calendar.img;
		btn = calendar.btn;
		// The same Date instance is shared with the source rather than copied.
		date = calendar.date;
		read = calendar.read;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jo = new JSONObject(body);
			// All five keys are required; btn is never read from the body here.
			calendar_id = jo.getLong("id");
			title = jo.getString("title");
			content = jo.getString("content");
			img = jo.getString("img");
			long time = jo.getLong("time");
			// time is taken directly as epoch milliseconds.
			date = new Date(time);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", calendar_id);
			jo.put("title", title);
			jo.put("content", content);
			jo.put("img", img);
			jo.put("time", date.getTime());
			if (jo.has("btn")) {
				btn = jo.getString("btn");
			}
		} catch (Exception e) {
			return "";
		}
		return jo.toString();
	}
}
