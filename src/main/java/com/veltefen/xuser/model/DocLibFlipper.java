/*
 * Serializable list of document entries for a tag, read from and written to a JSON array. Each
 * element maps sthumb to icon, description to desc, and bthumb, url and title to fields of the
 * same name. Both fromJson methods append to flippers and do not clear it.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocLibFlipper implements Serializable {

	private static final long serialVersionUID = -5692180558393538148L;

	public ArrayList<DocLibDoc> flippers = new ArrayList<DocLibDoc>();
	public int tagid;

	/**
	 * Parses a JSON array string. Returns false on bad JSON or a non-object element, keeping the
	 * entries added before the error.
	 */
	public boolean fromJson(String str) {
		try {
			JSONArray array = new JSONArray(str);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject o = array.getJSONObject(i);
				DocLibDoc f = new DocLibDoc();
				f.icon = o.optString("sthumb", "");
				f.bthumb = o.optString("bthumb", "");
				f.url = o.optString("url", "");
				f.title = o.optString("title", "");
				f.desc = o.optString("description", "");
				flippers.add(f);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Same mapping from an already parsed array. A null array adds nothing, and errors are
	 * swallowed, so the result is always true.
	 */
	public boolean fromJson(JSONArray array) {
		if (array == null) {
			return true;
		}

		try {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject o = array.getJSONObject(i);
				DocLibDoc f = new DocLibDoc();
				f.icon = o.optString("sthumb", "");
				f.bthumb = o.optString("bthumb", "");
				f.url = o.optString("url", "");
				f.title = o.optString("title", "");
				f.desc = o.optString("description", "");
				flippers.add(f);
			}
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Entries with an empty url are left out, so a list with none gives "[]", and an entry whose
	 * put fails is skipped.
	 */
	public String toJson() {
		JSONArray arr = new JSONArray();
		for (DocLibDoc f : flippers) {
			if (TextUtils.isEmpty(f.url)) {
				continue;
			}
			JSONObject o = new JSONObject();
			try {
				o.put("title", f.title);
				o.put("description", f.desc);
				o.put("sthumb", f.icon);
				o.put("bthumb", f.bthumb);
				o.put("url", f.url);
				arr.put(o);
			} catch (Exception e) {
			}
		}
		return arr.toString();
	}
}
