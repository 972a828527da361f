/*
 * Circle post whose body is stored as one string shaped by msgType. Type 1 is plain text, types 2
 * and 12 are a JSON object with text and an image list, and types 5 and 13 are a JSON link card.
 * genMsg encodes the fields into that string and parseMsg decodes one back, so msgType must be set
 * before either is called.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleMessage implements Serializable {
	private static final long serialVersionUID = -6809692843239311959L;

	/**
	 * One image of a post; fsize is written and read under the JSON key sz.
	 */
	public static class ImgInfo {
		public String thumb;
		public String url;
		public int fsize;
	}

	public ArrayList<ImgInfo> images = new ArrayList<CircleMessage.ImgInfo>();
	public ArrayList<CircleComment> commentList = new ArrayList<CircleComment>();
	public int msgType;
	public long time = 0;
	public long msgId = 0;
	public int userid = 0;
	public String pos = "";
	public String text = "";
	public String avatar = "";
	public String levelImg = "";
	public String name = "";

	public String href = "";
	public String title = "";
	public String intro = "";
	public String icon = "";
	public String topicId = "";
	public String topicName = "";
	public int like = 0;
	public int isOpen = 0;
	public String praiseNum = "0";
	public String commentNum = "0";
	public String isGood = "0";
	public Object userdata;

	/**
	 * Unknown types fall back to the plain text. Example: type 2 with text "hi" and one image
	 * gives an object with txt "hi" and an imgs array holding one entry with thumb, url and sz. A
	 * failing put skips only that image.
	 */
	public String genMsg() {
		if (msgType == 1) {
			return text;
		} else if (msgType == 2 || msgType == 12) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("txt", text);
			} catch (Exception e) {
			}
			JSONArray array = new JSONArray();
			for (ImgInfo img : images) {
				JSONObject imgObj = new JSONObject();
				try {
					imgObj.put("thumb", img.thumb);
					imgObj.put("url", img.url);
					imgObj.put("sz", img.fsize);
					array.put(imgObj);
				} catch (Exception e) {
				}
			}
			try {
				obj.put("imgs", array);
			} catch (Exception e) {
			}
			return obj.toString();
		} else if (msgType == 5 || msgType == 13) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("txt", text);
				obj.put("href", href);
				obj.put("title", title);
				obj.put("intro", intro);
				obj.put("icon", icon);
			} catch (Exception e) {
			}
			return obj.toString();
		}
		return text;
	}

	/**
	 * Returns false for unknown types and for image posts with bad JSON. Link posts return true
	 * even when parsing fails and keep the fields already read.
	 */
	public boolean parseMsg(String content) {
		if (msgType == 1) {
			text = content;
			return true;
		} else if (msgType == 2 || msgType == 12) {
			try {
				JSONObject obj = new JSONObject(content);
				text = obj.optString("txt");
				// getJSONArray and the get calls throw on a missing key, so one image without
				// thumb, url or sz fails the whole parse. Images added before the failure stay,
				// and because images are appended, parsing twice repeats them.
				JSONArray array = obj.getJSONArray("imgs");
				int size = array.length();
				for (int j = 0; j < size; j++) {
					JSONObject info = array.getJSONObject(j);
					ImgInfo img = new ImgInfo();
					img.thumb = info.getString("thumb");
					img.url = info.getString("url");
					img.fsize = info.getInt("sz");
					images.add(img);
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		} else if (msgType == 5 || msgType == 13) {
			try {
				JSONObject obj = new JSONObject(content);
				text = obj.optString("txt");
				title = obj.optString("title");
				intro = obj.optString("intro");
				href = obj.optString("href");
				icon = obj.optString("icon");
			} catch (Exception e) {
			}
			return true;
		}
		return false;
	}

}
