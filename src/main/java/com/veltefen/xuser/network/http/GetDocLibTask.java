/*
 * Fetches one page of documents for a tag, with an optional focus-image list, and caches both. The
 * constructor fills the request body, and setTitle and setIsFocus adjust it. parseOk turns each
 * content entry into a DocLibDoc, adds it to docs and writes it through the doc library DAO. When
 * focus_list is present, it also loads the flipper and stores it against the tag.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.DocLibFlipper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDocLibTask extends PlatformTask {
	public ArrayList<DocLibDoc> docs = new ArrayList<DocLibDoc>();
	/**
	 * Carries the tag id from the constructor; its focus images are filled only when the response
	 * has focus_list.
	 */
	public DocLibFlipper flipper = new DocLibFlipper();
	private int myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
	private int page;
	public int pageSize;
	public String channel;
	public String id;

	public GetDocLibTask(int tagid, int page, int pageSize, String channel,
			String id) {
		flipper.tagid = tagid;
		this.page = page;
		this.pageSize = pageSize;
		this.channel = channel;
		this.id = id;
		bodyKv.put("tag_id", flipper.tagid);
		bodyKv.put("page", this.page);
		bodyKv.put("page_size", this.pageSize);
		bodyKv.put("isfocus", 1);// 0 or 1代表是否需要焦点图
		bodyKv.put("channel", channel);
		bodyKv.put("id", id);
	}

	public int getTagId() {
		return flipper.tagid;
	}

	public void setTitle(String title) {
		bodyKv.put("title", title);
	}

	/**
	 * Overrides the isfocus value of 1 set by the constructor.
	 */
	public void setIsFocus(int isFocus) {
		bodyKv.put("isfocus", isFocus);
	}

	public int getPage() {
		return page;
	}

	public ArrayList<DocLibDoc> getDocs() {
		return docs;
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject obj = rspJo.getJSONObject("obj");
		JSONArray array = obj.getJSONArray("content_list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject cont = array.getJSONObject(i);
			// Entries missing id, title, description or url are skipped by the catch, so docs can
			// hold fewer items than content_list.
			try {
				DocLibDoc doc = new DocLibDoc();
				doc.tagid = flipper.tagid;
				doc.docid = cont.getInt("id");
				doc.icon = cont.optString("sthumb", "");
				doc.bthumb = cont.optString("bthumb", "");
				doc.title = cont.getString("title");
				doc.desc = cont.getString("description");
				doc.ctime = cont.optLong("create_time", 0);
				// create_time is treated as seconds and scaled to milliseconds, so 1234 becomes
				// 1234000. A missing or zero value uses the current time instead.
				if (doc.ctime != 0) {
					doc.ctime *= 1000;
				} else {
					doc.ctime = System.currentTimeMillis();
				}
				doc.url = cont.getString("url");
				docs.add(doc);
				DAOFactory.getInstance().getDocLibDao().update(doc);
			} catch (Exception e) {
			}
		}
		// optJSONArray returns null when the key is absent or not an array, and then the stored
		// flip images are left unchanged.
		JSONArray flipperArray = obj.optJSONArray("focus_list");
		if (flipperArray != null) {
			flipper.fromJson(flipperArray);
			DAOFactory.getInstance().getDocTagDao()
					.setFlipImages(flipper.tagid, flipper);
		}
	}

	@Override
	public String getUrl() {
		return platformServer + "/cms/content_list_new";
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int rspCode, String rspDesc,
			ResultCode resultCode) {
		// Only a non-empty description sets the message. ERROR with a positive code is rewritten
		// through setCode, and anything else is kept as passed.
		this.rspCode = rspCode;
		if (rspDesc != null && rspDesc.length() > 0) {
			setErrorMsg(rspDesc);
		}
		isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && rspCode > 0) {
			setResultCode(resultCode.setCode(rspCode));
		} else {
			setResultCode(resultCode);
		}
	}
}
