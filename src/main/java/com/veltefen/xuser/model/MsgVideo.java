/*
 * Holds a video message as a url, a file size, a duration, a cv string and a local source path,
 * and converts the first four to and from a JSON body. genMsgBody URL-encodes the url and
 * parseMsgBody decodes it, so a round trip returns the same url. sz, du and cv are written and
 * read unchanged.
 */
package com.veltefen.xuser.model;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class MsgVideo extends MsgBase {
	public String url;
	public int filesize;
	public int duration;
	public String cv;
	public String sourcePath;
	public MsgVideo(){
		super(4);
	}
	
	@Override
	protected void onClone(MsgBase b) {
		MsgVideo m = (MsgVideo)b;
		url = m.url;
		filesize = m.filesize;
		duration = m.duration;
		cv = m.cv;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setCv(String cv) {
		this.cv = cv;
	}	
	public String getUrl() {
		return url;
	}
	public int getFilesize() {
		return filesize;
	}
	public int getDuration() {
		return duration;
	}
	public String getCv() {
		return cv;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jsobj = new JSONObject(body);
			// url, sz, du and cv are all required; the first missing key ends parsing with false,
			// and fields set before it keep their new values.
			url = jsobj.getString("url");
			// The url is decoded on parse, as genMsgBody writes it encoded.
			url = URLDecoder.decode(url, "UTF-8");
			filesize = jsobj.getInt("sz");
			duration = jsobj.getInt("du");
			cv = jsobj.getString("cv");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONObject jsobj = new JSONObject();
		String s = "";
		try {
			// A url not set yet is written as an empty string; a set one is URL-encoded, as parseMsgBody decodes it.
			jsobj.put("url", url == null ? "" : URLEncoder.encode(url, "UTF-8"));
			jsobj.put("sz", filesize);
			jsobj.put("du", duration);
			jsobj.put("cv", cv);
		} catch (Exception e) {
			return s;
		}
		s = jsobj.toString();
		return s;
	}	
}
