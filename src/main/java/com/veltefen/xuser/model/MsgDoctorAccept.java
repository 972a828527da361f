/*
 * Message with an icon, title, content, dietitian user id and a list of action buttons, each
 * holding a label and a link. The body JSON stores the buttons as a btn array of objects with text
 * and href keys.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgDoctorAccept extends MsgBase {
	public String icon = "";
	public String title = "";
	public String content = "";
	public int dietitian;
	public ArrayList<OpButton> buttons = new ArrayList<OpButton>();

	public MsgDoctorAccept() {
		super(MT_DOCTOR_ACCEPT);
	}

	@Override
	protected void onClone(MsgBase m) {
		MsgDoctorAccept app = (MsgDoctorAccept) m;
		icon = app.icon;
		title = app.title;
		content = app.content;
		dietitian = app.dietitian;
		// Each button is copied into a new OpButton and appended to this object's list.
		for (OpButton button : app.buttons) {
			OpButton bbutton = new OpButton();
			bbutton.label = button.label;
			bbutton.href = button.href;
			buttons.add(bbutton);
		}
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jo = new JSONObject(body);
			// icon and btn are optional; title, content and dietitian_userid are required.
			icon = jo.optString("icon", "");
			title = jo.getString("title");
			content = jo.getString("content");
			dietitian = jo.getInt("dietitian_userid");
			JSONArray jbtns = jo.optJSONArray("btn");
			if (jbtns != null) {
				for (int i = 0, sz = jbtns.length(); i < sz; i++) {
					// This read is outside the inner try, so a non-object entry fails the whole
					// parse, while an error inside one entry only skips that button.
					JSONObject j = jbtns.getJSONObject(i);
					try {
						OpButton button = new OpButton();
						button.label = j.getString("text");
						button.href = j.getString("href");
						button.href = URLDecoder.decode(button.href, "UTF-8");
						// Buttons with an empty label or link are dropped, and accepted ones are
						// appended without clearing the list first.
						if (TextUtils.isEmpty(button.label) || TextUtils.isEmpty(button.href)) {
							continue;
						}
						buttons.add(button);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("icon", icon);
			jo.put("title", title);
			jo.put("content", content);
			jo.put("dietitian_userid", dietitian);
			JSONArray jbtns = new JSONArray();
			// The array is attached before it is filled; because the object holds that same array,
			// entries added afterwards appear in the output.
			jo.put("btn", jbtns);
			for (OpButton button : buttons) {
				JSONObject j = new JSONObject();
				j.put("text", button.label);
				j.put("href", button.href);
				jbtns.put(j);
			}
		} catch (Exception e) {
			return "";
		}
		return jo.toString();
	}

	public class OpButton {
		public String label;
		public String href;
	}
}
