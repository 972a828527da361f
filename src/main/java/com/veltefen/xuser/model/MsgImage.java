/*
 * Holds an image message: the full-size url, the thumbnail url and the byte size, plus a scaled
 * file path that is carried only by onClone. parseMsgBody reads and URL-decodes both urls from the
 * JSON body, and genMsgBody writes url, sz and thumb as they stand.
 */
package com.veltefen.xuser.model;

import java.net.URLDecoder;

import org.json.JSONObject;

public class MsgImage extends MsgBase{

	public String url= "";
	public String thUrl = "";
	public int fileSize = 0;
	public String scaledFile = "";

	
	public MsgImage(){
		super(2);
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setThUrl(String th) {
		this.thUrl = th;
	}
	public void setFileSize(int size) {
		this.fileSize = size;
	}
	public String getUrl() {
		return url;
	}
	public String getThUrl() {
		return thUrl;
	}
	public int getFileSize() {
		return fileSize;
	}
	
	@Override
	protected void onClone(MsgBase b) {
		MsgImage m = (MsgImage)b;
		url = m.url;
		thUrl = m.thUrl;
		fileSize = m.fileSize;
		scaledFile = m.scaledFile;
	}
	
	@Override
	public final boolean parseMsgBody(){
		JSONObject jsobj;
		try {
			jsobj = new JSONObject(body);
			// url and sz are required; if either is missing the method returns false, and fields
			// set before the failure stay changed.
			url = jsobj.getString("url");
			url = URLDecoder.decode(url, "UTF-8");
			// A missing thumb becomes the empty string, which decodes to itself.
			thUrl = jsobj.optString("thumb", "");
			thUrl = URLDecoder.decode(thUrl, "UTF-8");
			fileSize = jsobj.getInt("sz");
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	@Override
	public final String genMsgBody(){
		JSONObject jsobj = new JSONObject();
		String s = "";
		try {
			jsobj.put("url", url);
			jsobj.put("sz", fileSize);
			jsobj.put("thumb", thUrl);
		} catch (Exception e) {
			return s;
		}
		s = jsobj.toString();
		return s;
	}	
}
