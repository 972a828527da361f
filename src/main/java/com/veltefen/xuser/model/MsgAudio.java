/*
 * Audio message whose body is JSON with the keys url, sz for file size and du for duration,
 * converted by parseMsgBody and genMsgBody.
 */
package com.veltefen.xuser.model;

import java.net.URLDecoder;

import org.json.JSONObject;

public class MsgAudio extends MsgBase {
	public String url;
	public int filesize;
	public int duration;

	public MsgAudio() {
		super(MT_AUDIO);
	}

	@Override
	protected void onClone(MsgBase m) {
		MsgAudio audio = (MsgAudio) m;
		url = audio.url;
		filesize = audio.filesize;
		duration = audio.duration;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jo = new JSONObject(body);
			url = jo.getString("url");
			// The URL is stored decoded, and genMsgBody writes this decoded form back.
			url = URLDecoder.decode(url, "UTF-8");
			filesize = jo.getInt("sz");
			duration = jo.getInt("du");
		} catch (Exception e) {
			e.printStackTrace();
			// Fields set before the failing key stay updated.
			return false;
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("url", url);
			jo.put("sz", filesize);
			jo.put("du", duration);
		} catch (Exception e) {
			return "";
		}
		return jo.toString();
	}

}
