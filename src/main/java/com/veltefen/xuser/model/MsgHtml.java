/*
 * Holds a link-card message and converts it to and from a JSON body. parseMsgBody reads the link
 * from href, or from url when href is absent, normalizes it through LinkHrefNormalizer and
 * URL-decodes it, then reads icon, title, intro, button text and an optional size. genMsgBody
 * writes the same keys back, and encodes the href only when encurl is set. onClone copies every
 * field from another instance.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import com.common.core.text.LinkHrefNormalizer;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class MsgHtml extends MsgBase{
	
	public String url = "";
	public String icon = "";
	public String intro = "";
	public String title = "";
	public String btn = "";
	/**
	 * When true, genMsgBody URL-encodes the href it writes.
	 */
	public boolean encurl = false;
	/**
	 * -1 means the size is unknown; genMsgBody leaves the key out while size is negative.
	 */
	public long size = -1;
	public MsgHtml() {
		// Passes 5, the same type number that MsgFactory maps to this class.
		super(5);		
	}
	@Override
	protected void onClone(MsgBase b) {
		MsgHtml m = (MsgHtml)b;
		this.url = m.url;
		this.icon = m.icon;
		this.intro = m.intro;
		this.title = m.title;
		this.btn = m.btn;
		this.size = m.size;
		this.encurl = m.encurl;
	}
	
	public String getUrl() {
		return url;
	}
	public String getIcon() {
		return icon;
	}
	public String getIntro() {
		return intro;
	}
	public String getTitle() {
		return title;
	}
	public String getBtn() {
		return btn;
	}
	public long getSize(){
    return size;
  }
	public void setUrl(String url) {
		this.url = url;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setBtn(String btn) {
		this.btn = btn;
	}
	public void setSize(long size){
    this.size = size;
	}
	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jsobj = new JSONObject(body);
			this.icon = jsobj.optString("icon", "");
			// href wins over url; with neither key, u is empty and parsing fails, though icon has
			// already been overwritten by then.
			String u = jsobj.optString("href", jsobj.optString("url", ""));
			if(TextUtils.isEmpty(u))
        return false;
			u = LinkHrefNormalizer.normalizeHref(u);
			// A malformed percent escape makes decode throw, and the catch turns that into false.
			this.url = URLDecoder.decode(u, "UTF-8");
			this.intro = jsobj.optString("intro", "");
			this.title = jsobj.optString("title", "");
			this.btn = jsobj.optString("btn", "");
			// Without a size key the current value is kept, so a new object stays at -1.
			if(jsobj.has("size"))
				this.size = jsobj.optLong("size", -1);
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
			if(size >= 0)
				jsobj.put("size", size);
			jsobj.put("icon", icon);
			jsobj.put("title", title);
			jsobj.put("intro", intro);
			jsobj.put("btn", btn);
			// Encoding applies only to the written href; the url field keeps its value.
			String href = url;
			if(encurl)
				href = URLEncoder.encode(url, "UTF-8");
			jsobj.put("href", href);
		} catch (Exception e) {
			// If any put fails, the body is the empty string and not a partial object.
			return s;
		}
		s = jsobj.toString();
		return s;
	}

}
